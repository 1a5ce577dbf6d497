/*
 * Handles events of one AppBrain interstitial, matched by hashCode against
 * DebugFlags.appbrainInterstitial. A failure logs, clears the interstitial and loads the next one.
 * A load logs and clears the queue's busy state, but unlike the Admob and Admax listeners it
 * stores no load time. A click is counted as "aInter".
 */
package com.dv.get;

final class AppBrainInterstitialListener implements com.appbrain.InterstitialListener {
	/**
	 * The hashCode that the load and failure callbacks compare with.
	 */
	final int adId;
	
	AppBrainInterstitialListener(int adId) {
		this.adId = adId;
	}
	
	@Override public void onAdFailedToLoad(InterstitialError error) {
		// Ignores callbacks from an older ad; it acts only while the current Appbrain
		// interstitial's hashCode equals adId.
		if (DebugFlags.appbrainInterstitial == null || adId != DebugFlags.appbrainInterstitial.hashCode()) return;
		DebugFlags.logInterEvent("92 Appbrain - error");
		DebugFlags.clearAppbrainInterstitial();
		DebugFlags.loadNextInterstitial();
	}
	
	@Override public void onClick() {
		DebugFlags.onInterstitialClick("aInter");
	}
	
	@Override public void onAdLoaded() {
		// Same adId check as on error, so a stale load cannot mark the interstitial ready.
		if (DebugFlags.appbrainInterstitial == null || adId != DebugFlags.appbrainInterstitial.hashCode()) return;
		DebugFlags.logInterEvent("91 Appbrain - load");
		DebugFlags.clearInterQueueBusy();
	}
	
	/**
	 * Left empty: this callback and onPresented() trigger nothing.
	 */
	@Override public void onDismissed(boolean clicked) {
	}
	
	@Override public void onPresented() {
	}
}
