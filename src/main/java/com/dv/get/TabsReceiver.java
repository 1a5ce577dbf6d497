/*
 * Refreshes the tab titles from the pager adapter on each broadcast, and notices when
 * Pref.listFlag has changed since the last pass. main.pagerAdapter.main is the screen whose
 * wasListMode records that flag between broadcasts.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class TabsReceiver extends BroadcastReceiver {

	final Main main;

	TabsReceiver(Main main) {
		this.main = main;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// A screen that is closing for a new list mode keeps its pages till it has gone.
		if (main.pagerAdapter == null || main.isFinishing()) {
			return;
		}
		// One tab per pass: only tab 0 in list mode, tabs 0 and 1 otherwise. A mode change resets
		// all three modes and posts an update 200 ms later.
		for (int cpos = 0; ; cpos++) {
			if (main.pagerAdapter.main.wasListMode != Pref.listFlag) {
				main.pagerAdapter.main.wasListMode = Pref.listFlag;
				Main.oneMode = Main.twoMode = Main.fullMode = 0;
				new Handler().postDelayed(new UpdateRunnable(main.pagerAdapter), 200);
			}
			if (cpos >= (main.pagerAdapter.main.wasListMode ? 1 : 2)) {
				return;
			}
			// A missing tab or a failing title is ignored, so one bad tab does not stop the
			// others.
			try {main.tabLayout.getTabAt(cpos).setText(main.pagerAdapter.getPageTitle(cpos)); } catch(Throwable err1) {}
		}
	}

}
