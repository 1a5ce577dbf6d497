/*
 * Click handler that switches off the main ads and the back ad, setting the rate-ads level to 6 in
 * between.
 */
package com.dv.get;

import android.view.View;

final class BackAdCloseListener implements View.OnClickListener {
	
	/**
	 * Runs the three DebugFlags steps in this fixed order.
	 */
	@Override public void onClick(View v) {
		DebugFlags.disableMainAds();
		DebugFlags.setRateAdsLevel(6);
		DebugFlags.removeBackAd();
	}
}
