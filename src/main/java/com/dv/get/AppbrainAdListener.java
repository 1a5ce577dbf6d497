package com.dv.get;

final class AppbrainAdListener implements com.appbrain.D {
	final int adId;
	
	AppbrainAdListener(int adId) {
		this.adId = adId;
	}
	
	@Override public void a(com.appbrain.D.a_2 error) {
		// Ignores callbacks from an older ad; it acts only while the current Appbrain
		// interstitial's hashCode equals adId.
		if (DebugFlags.appbrainInterstitial == null || adId != DebugFlags.appbrainInterstitial.hashCode()) return;
		DebugFlags.logInterEvent("92 Appbrain - error");
		DebugFlags.nullifyAppbrainInterstitial();
		DebugFlags.retryInterLoadTaskAsync();
	}
	
	@Override public void a() {
		DebugFlags.access$5700("aInter");
	}
	
	@Override public void b() {
		// Same adId check as on error, so a stale load cannot mark the interstitial ready.
		if (DebugFlags.appbrainInterstitial == null || adId != DebugFlags.appbrainInterstitial.hashCode()) return;
		DebugFlags.logInterEvent("91 Appbrain - load");
		DebugFlags.setInterReadyAsync();
	}
	
	/**
	 * Left empty: this callback and c() trigger nothing.
	 */
	@Override public void a(boolean clicked) {
	}
	
	@Override public void c() {
	}
}
