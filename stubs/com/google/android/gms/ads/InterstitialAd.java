// Stand-in for the mobile ads SDK 19.x (com.google.android.gms:play-services-ads-lite): only the members the app calls.
// Loads nothing: every loadAd reports "no fill", so isLoaded stays false and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	/**
	 * The context is ignored here, while the SDK keeps it to present the ad.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		NoFill.report(adListener);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
