package com.dv.get;

final class AdmaxListener extends com.google.android.gms.ads.AdListener{

		final int adId;
		final boolean bannerMode;

		AdmaxListener(int adId, boolean bannerMode){
			this.adId=adId;
			this.bannerMode=bannerMode;
		}

		public void onAdFailedToLoad(final int error){
			// Events from a banner that has since been replaced are ignored by comparing hash
			// codes.
			if(DebugFlags.admaxBanner != null && adId == DebugFlags.admaxBanner.hashCode()){
				DebugFlags.logBannerEvent((bannerMode ? "_1" : "") + "12 Admax - error");
				// reload is read before destroyAdmaxBanner runs, and is true only in banner mode
				// before admobBannerShown is set.
				boolean reload=bannerMode && !DebugFlags.admobBannerShown;
				DebugFlags.destroyAdmaxBanner();
				DebugFlags.showNextFromQueue(reload);
			}
		}

		public void onAdLoaded(){
			if(DebugFlags.admaxBanner != null && adId == DebugFlags.admaxBanner.hashCode()){
				DebugFlags.logBannerEvent((bannerMode ? "_111 Admax - load" : "11 Admax - show"));
				if(bannerMode) DebugFlags.admaxBannerLoadedAt=System.currentTimeMillis();
				// In banner mode the first load only sets admobBannerShown; later loads, and every
				// load outside banner mode, show the banner and reschedule.
				if(bannerMode && !DebugFlags.admobBannerShown) DebugFlags.admobBannerShown=true;
				else{
					if(bannerMode && DebugFlags.admobBannerShown) DebugFlags.logBannerEvent("_115 Admax - show");
					DebugFlags.showBannerView(DebugFlags.admaxBanner);
					DebugFlags.admaxBannerElapsed=0;
					DebugFlags.scheduleAdmaxBannerRefresh();
				}
			}
		}

		public void onAdClicked(){
			DebugFlags.logGaEvent("Banner");
		}
	}
