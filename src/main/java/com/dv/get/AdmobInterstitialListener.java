/*
 * Handles events of one Admob interstitial, matched by hashCode. A failure logs, clears the
 * interstitial and loads the next one. A load logs, stores its time and clears the queue's busy
 * state. A click is counted as "Inter".
 */
package com.dv.get;

final class AdmobInterstitialListener extends com.google.android.gms.ads.AdListener {
	/**
	 * The hashCode that each callback compares with the current Admob interstitial.
	 */
	final int adId;
	
	AdmobInterstitialListener(int adId) {
		this.adId = adId;
	}
	
	/**
	 * Ignores callbacks from an older ad; it acts only while the current Admob interstitial's
	 * hashCode equals adId.
	 */
	@Override public void onAdFailedToLoad(int errorCode) {
		if (DebugFlags.admobInterstitial == null || adId != DebugFlags.admobInterstitial.hashCode()) return;
		DebugFlags.logInterEvent("12 Admob - error");
		DebugFlags.clearAdmobInterstitial();
		DebugFlags.loadNextInterstitial();
	}
	
	@Override public void onAdClicked() {
		DebugFlags.onInterstitialClick("Inter");
	}
	
	@Override public void onAdLoaded() {
		if (DebugFlags.admobInterstitial == null || adId != DebugFlags.admobInterstitial.hashCode()) return;
		// Records the load time before the interstitial is marked ready.
		DebugFlags.admobInterLoadedAt = System.currentTimeMillis();
		DebugFlags.logInterEvent("11 Admob - load");
		DebugFlags.clearInterQueueBusy();
	}
}
