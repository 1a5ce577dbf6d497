// Stand-in for the ad SDK of package com.appbrain, which is not on Maven Central: only the members
// the app calls. It contacts nothing and has no ads: preload reports "no fill" to the
// listener on the main thread, and show shows nothing and answers false.
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialBuilder {
	private InterstitialListener listener;

	private InterstitialBuilder() {}

	public static InterstitialBuilder create() {
		return new InterstitialBuilder();
	}

	public InterstitialBuilder setListener(InterstitialListener listener) {
		this.listener = listener;
		return this;
	}

	public InterstitialBuilder preload(Context context) {
		final InterstitialListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
				}
			});
		}
		return this;
	}

	public boolean show(Context context) {
		return false;
	}
}
