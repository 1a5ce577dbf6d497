/*
 * Receiver that redraws Main's date-filter icon on each broadcast from the static Main.dateFilter
 * and the count from Main.countItems.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.adm2.R;

class DateIconReceiver extends BroadcastReceiver {

	/**
	 * This is the screen whose sortTimeIcon is updated, and it stays fixed for the receiver's
	 * whole lifetime.
	 */
	final Main main;

	DateIconReceiver(Main main) {
		this.main = main;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// There is nothing to update before the icon view exists.
		if (main.sortTimeIcon == null)
			return;
		// The icon is hidden when no date filter is active or countItems returns more than 4.
		if (Main.dateFilter == 0 || Main.countItems(main) > 4) {
			main.sortTimeIcon.setVisibility(View.GONE);
		} else {
			main.sortTimeIcon.setVisibility(View.VISIBLE);
			// Only 1, 2, 7, 31 and 365 have icons. Any other value keeps the previous image but
			// still shows it.
			if (Main.dateFilter == 1) {
				main.sortTimeIcon.setImageResource(R.drawable.sort_time1);
			} else if (Main.dateFilter == 2) {
				main.sortTimeIcon.setImageResource(R.drawable.sort_time2);
			} else if (Main.dateFilter == 7) {
				main.sortTimeIcon.setImageResource(R.drawable.sort_time7);
			} else if (Main.dateFilter == 31) {
				main.sortTimeIcon.setImageResource(R.drawable.sort_time31);
			} else if (Main.dateFilter == 365) {
				main.sortTimeIcon.setImageResource(R.drawable.sort_time365);
			}
			// The show animation runs on every broadcast that keeps the icon visible, not only
			// when it first appears.
			AppUtils.animateShow(main.sortTimeIcon);
		}

	}

}
