/*
 * Shows any pending interstitial. Unless banner reloads are throttled, it flushes the banner
 * queue, and with no live main activity it destroys all banners and advances the queue.
 */
package com.dv.get;

final class InterstitialCheckTask implements Runnable{
	public void run(){
		AdsManager.showInterstitialOnResume();
		if(AdsManager.isBannerReloadThrottled(true))return;
		AdsManager.flushBannerQueue(AdsManager.bannerQueue);
		if(AdsManager.mainActivity == null || AdsManager.mainActivity.isFinishing()){
			AdsManager.destroyAllBanners();
			AdsManager.showNextFromQueue(true);
		}
	}
}
