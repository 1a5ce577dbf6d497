package com.dv.get;

import android.view.View;

final class BackAdCloseListener implements View.OnClickListener {
	
	/**
	 * Runs the three DebugFlags steps in this fixed order.
	 */
	@Override public void onClick(View v) {
		DebugFlags.access$3000();
		DebugFlags.access$6000(6);
		DebugFlags.removeBackAd();
	}
}
