package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On broadcast, stops the player of the page at index Main.fullMode. An empty slot is ignored. The
 * Main argument is not kept.
 */
class PlayerStopReceiver extends BroadcastReceiver {

	PlayerStopReceiver(Main main) {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Main.pages[Main.fullMode] == null) {
			return;
		}
		Main.pages[Main.fullMode].player.stop();
	}
	
}
