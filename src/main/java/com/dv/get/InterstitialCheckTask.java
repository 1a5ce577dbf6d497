package com.dv.get;

final class InterstitialCheckTask implements Runnable{
	public void run(){
		DebugFlags.showInterstitialOnResume();
		// While banner reloads are throttled, nothing after the interstitial check runs.
		if(DebugFlags.isBannerReloadThrottled(true))return;
		DebugFlags.reloadQueueConfig(DebugFlags.bannerQueue);
		if(DebugFlags.mainActivity == null || DebugFlags.mainActivity.isFinishing()){
			DebugFlags.destroyAllBanners();
			DebugFlags.showNextFromQueue(true);
		}
	}
}
