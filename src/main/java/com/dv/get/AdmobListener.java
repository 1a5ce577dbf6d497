package com.dv.get;

final class AdmobListener extends com.google.android.gms.ads.AdListener{

		final int adId;

		AdmobListener(int adId){
			this.adId=adId;
		}

		public void onAdFailedToLoad(final int error){
			// Events from a banner that has since been replaced are ignored by comparing hash
			// codes.
			if(DebugFlags.admobBanner != null && adId == DebugFlags.admobBanner.hashCode()){
				DebugFlags.logBannerEvent("12 Admob - error");
				DebugFlags.resetAdmobBanner();
				DebugFlags.showNextFromQueue(false);
			}
		}

		public void onAdLoaded(){ if(DebugFlags.admobBanner != null && adId == DebugFlags.admobBanner.hashCode()){
			DebugFlags.logBannerEvent("11 Admob - show");
			DebugFlags.showBannerView(DebugFlags.admobBanner);
			// The elapsed counter is reset before the next refresh is scheduled.
			DebugFlags.admobBannerElapsed=0;
			DebugFlags.scheduleAdmobBannerRefresh();
		}}

		public void onAdClicked(){
			DebugFlags.logGaEvent("Banner");
		}
	}
