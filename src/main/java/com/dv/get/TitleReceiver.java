/*
 * Sets the status-bar title to the name of Main.typeFilter on each broadcast.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.adm2.R;

class TitleReceiver extends BroadcastReceiver {

	final Main main;

	TitleReceiver(Main main) {
		this.main = main;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast can arrive before the status bar exists; skip until it does.
		if (main.statusBar == null)
			return;
		// Filter 7 has its own label; other values index typeNames().
		main.statusBar.setTitle(Main.typeFilter == 7
				? AppUtils.resString(R.string.s310)
				: AppUtils.typeNames()[Main.typeFilter]);
	}

}
