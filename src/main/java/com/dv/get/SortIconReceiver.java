/*
 * Broadcast receiver that brings Main's sort indicator in line with the static Main.sortMode. The
 * container shows for any nonzero mode, and the small type icon shows only when there is room for
 * it. The icon gets an image picked per mode and an animated appearance.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.adm2.R;

class SortIconReceiver extends BroadcastReceiver {

	final Main main;

	SortIconReceiver(Main main) {
		this.main = main;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This runs before the null check on sortTypeIcon, so sortContainer must already exist.
		main.sortContainer.setVisibility(Main.sortMode == 0 ? View.GONE : View.VISIBLE);

		// A layout without the icon still has its container updated above.
		if (main.sortTypeIcon == null)
			return;
		// The icon is hidden when sortMode is 0 or countItems returns more than 4.
		if (Main.sortMode == 0 || Main.countItems(main) > 4) {
			main.sortTypeIcon.setVisibility(View.GONE);
		} else {
			main.sortTypeIcon.setVisibility(View.VISIBLE);
			// Modes 1 to 9 have icons. Any other value keeps the previous image but still shows
			// it.
			if (Main.sortMode == 1) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_time_up);
			} else if (Main.sortMode == 2) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_size_down);
			} else if (Main.sortMode == 3) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_size_up);
			} else if (Main.sortMode == 4) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_name_down);
			} else if (Main.sortMode == 5) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_name_up);
			} else if (Main.sortMode == 6) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_date_down);
			} else if (Main.sortMode == 7) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_date_up);
			} else if (Main.sortMode == 8) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_type_down);
			} else if (Main.sortMode == 9) {
				main.sortTypeIcon.setImageResource(R.drawable.sort_type_up);
			}
			// Runs in every visible case, modes above 9 included, so the icon animates in again
			// each time the broadcast arrives.
			AppUtils.animateShow(main.sortTypeIcon);
		}

	}

}
