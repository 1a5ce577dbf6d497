/*
 * Handles load, failure and click events for one Admax banner, identified by the hashCode the
 * banner had when the listener was made. A failure logs, destroys the banner and moves to the next
 * queued ad. A load logs, records the load time in banner mode, and then either marks the banner
 * ready or shows it and schedules its next refresh. All shared state is in static fields reached
 * through AdsManager.
 */
package com.dv.get;

final class AdmaxBannerListener extends com.google.android.gms.ads.AdListener{

		final int adId;
		/**
		 * Selects the "_1"-prefixed log labels and the ready-then-show sequence; in banner mode a
		 * failure logs "_112 Admax - error".
		 */
		final boolean bannerMode;

		AdmaxBannerListener(int adId, boolean bannerMode){
			this.adId=adId;
			this.bannerMode=bannerMode;
		}

		public void onAdFailedToLoad(final int error){
			// Events from a banner that has since been replaced are ignored by comparing hash
			// codes.
			if(AdsManager.admaxBanner != null && adId == AdsManager.admaxBanner.hashCode()){
				AdsManager.logBannerEvent((bannerMode ? "_1" : "") + "12 Admax - error");
				// reload is read before destroyAdmaxBanner runs, and is true only in banner mode
				// before admaxBannerReady is set.
				boolean reload=bannerMode && !AdsManager.admaxBannerReady;
				AdsManager.destroyAdmaxBanner();
				AdsManager.showNextFromQueue(reload);
			}
		}

		public void onAdLoaded(){
			if(AdsManager.admaxBanner != null && adId == AdsManager.admaxBanner.hashCode()){
				AdsManager.logBannerEvent((bannerMode ? "_111 Admax - load" : "11 Admax - show"));
				if(bannerMode) AdsManager.admaxBannerLoadedAt=System.currentTimeMillis();
				// In banner mode the first load only sets admaxBannerReady; later loads, and every
				// load outside banner mode, show the banner and reschedule.
				if(bannerMode && !AdsManager.admaxBannerReady) AdsManager.admaxBannerReady=true;
				else{
					if(bannerMode && AdsManager.admaxBannerReady) AdsManager.logBannerEvent("_115 Admax - show");
					AdsManager.showBanner(AdsManager.admaxBanner);
					AdsManager.admaxBannerElapsed=0;
					AdsManager.scheduleAdmaxBannerRefresh();
				}
			}
		}

		public void onAdClicked(){
			AdsManager.logBannerShown("Banner");
		}
	}
