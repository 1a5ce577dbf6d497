// Stand-in for the mobile ads SDK 19.x (com.google.android.gms:play-services-ads-lite): only the members the app calls.
// An empty view that loads nothing: every loadAd reports "no fill" to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		NoFill.report(adListener);
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Only the listener is dropped here, while the SDK's destroy also tears the ad down.
	 */
	public void destroy() {
		adListener = null;
	}
}
