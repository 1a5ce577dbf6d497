/*
 * Handles events of one Admax interstitial, matched by hashCode. A failure logs, clears the
 * interstitial and starts loading the next one. A load logs, stores its time and clears the
 * queue's busy state. A click is counted as "Inter".
 */
package com.dv.get;

final class AdmaxInterstitialListener extends com.google.android.gms.ads.AdListener {
	/**
	 * The hashCode of the interstitial this listener was attached to, compared on every callback.
	 */
	final int adId;
	
	AdmaxInterstitialListener(int adId) {
		this.adId = adId;
	}
	
	@Override public void onAdFailedToLoad(int errorCode) {
		// Ignores callbacks from an older ad; it acts only while the current Admax interstitial's
		// hashCode equals adId.
		if (DebugFlags.admaxInterstitial == null || adId != DebugFlags.admaxInterstitial.hashCode()) return;
		DebugFlags.logInterEvent("112 Admax - error");
		DebugFlags.clearAdmaxInterstitial();
		DebugFlags.loadNextInterstitial();
	}
	
	@Override public void onAdClicked() {
		DebugFlags.onInterstitialClick("Inter");
	}
	
	@Override public void onAdLoaded() {
		if (DebugFlags.admaxInterstitial == null || adId != DebugFlags.admaxInterstitial.hashCode()) return;
		// Records the load time before the interstitial is marked ready.
		DebugFlags.admaxInterLoadedAt = System.currentTimeMillis();
		DebugFlags.logInterEvent("111 Admax - load");
		DebugFlags.clearInterQueueBusy();
	}
}
