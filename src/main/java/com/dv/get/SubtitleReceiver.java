/*
 * Sets Main's status-bar subtitle from the static list modes on each broadcast: one of the four
 * strings s125 to s128, or none.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.adm2.R;

class SubtitleReceiver extends BroadcastReceiver {

	final Main main;

	SubtitleReceiver(Main main) {
		this.main = main;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (main.statusBar == null)
			return;
		// True when the list flag is set or fullMode is 0.
		boolean filterNotApplied = false;
		if (Pref.listFlag || Main.fullMode == 0) {
			filterNotApplied = true;
		}
		// The first match wins. && binds tighter than ||, so modes 3 and 4 also show when fullMode
		// is 1 and twoMode matches. Modes 1 and 2 do not.
		if (filterNotApplied && Main.oneMode == 1) {
			main.statusBar.showStatus(R.string.s125);
		} else if (filterNotApplied && Main.oneMode == 2) {
			main.statusBar.showStatus(R.string.s126);
		} else if (filterNotApplied && Main.oneMode == 3
				|| Main.fullMode == 1 && Main.twoMode == 3) {
			main.statusBar.showStatus(R.string.s127);
		} else if (filterNotApplied && Main.oneMode == 4
				|| Main.fullMode == 1 && Main.twoMode == 4) {
			main.statusBar.showStatus(R.string.s128);
		} else {
			// Any other combination clears the status.
			main.statusBar.setStatus(null);
		}
	}

}
