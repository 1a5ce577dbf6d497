/*
 * Handles events of one Admob banner, matched by the banner's hashCode. A failure logs, resets the
 * banner and shows the next queued ad. A load logs, shows the banner and schedules its next
 * refresh. A click is logged as "Banner".
 */
package com.dv.get;

final class AdmobBannerListener extends com.google.android.gms.ads.AdListener{

		final int adId;

		AdmobBannerListener(int adId){
			this.adId=adId;
		}

		public void onAdFailedToLoad(final int error){
			// Events from a banner that has since been replaced are ignored by comparing hash
			// codes.
			if(AdsManager.admobBanner != null && adId == AdsManager.admobBanner.hashCode()){
				AdsManager.logBannerEvent("12 Admob - error");
				AdsManager.resetAdmobBanner();
				AdsManager.showNextFromQueue(false);
			}
		}

		/**
		 * DebugFlags.admobBanner and AdsManager.admobBanner name one static field, since
		 * AdsManager extends DebugFlags and declares no field of its own.
		 */
		public void onAdLoaded(){ if(DebugFlags.admobBanner != null && adId == DebugFlags.admobBanner.hashCode()){
			AdsManager.logBannerEvent("11 Admob - show");
			AdsManager.showBanner(AdsManager.admobBanner);
			// The elapsed counter is reset before the next refresh is scheduled.
			AdsManager.admobBannerElapsed=0;
			AdsManager.scheduleAdmobBannerRefresh();
		}}

		public void onAdClicked(){
			AdsManager.logBannerShown("Banner");
		}
	}
