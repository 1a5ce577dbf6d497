/*
 * Runs one scheduled refresh of the Admob banner. The ad is reloaded only while the app is active,
 * the banner is the one the task was made for, and the banner still sits in the ad layout.
 */
package com.dv.get;

import com.dv.get.all.CrashHandler;

final class AdmobBannerRefreshTask implements Runnable{
	final int adId;

	AdmobBannerRefreshTask(int adId){
		this.adId=adId;
	}
	
	public void run(){
		// Skipped while Main is not active.
		if(!Main.active) return;
		//check if we are still interested in this banner
		if(AdsManager.admobBanner == null || adId != AdsManager.admobBanner.hashCode()) return;

		//if view is not in adLayout do nothing
		if(AdsManager.adLayout == null || AdsManager.adLayout.indexOfChild(AdsManager.admobBanner) == -1) return;

		try{
			// A load failure is reported, the banner is reset and the next queued ad is shown.
			DebugFlags.admobBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		}catch(Throwable e){
			CrashHandler.report(e, false, "i");
			AdsManager.resetAdmobBanner();
			AdsManager.showNextFromQueue(false);
		}
	}
}
