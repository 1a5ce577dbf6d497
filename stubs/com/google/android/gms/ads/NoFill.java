// Part of the stand-in for the mobile ads SDK: every load ends, on the main thread, with
// "no fill", the way the SDK reports that it has no ad to serve.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
	private NoFill() {}

	static void report(final AdListener listener) {
		if (listener == null) return;
		// The failure is posted rather than called inline, so the callback only arrives after
		// loadAd returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}
}
