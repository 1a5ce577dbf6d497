package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadRefreshReceiver extends BroadcastReceiver {

	final Main main;
	
	DownloadRefreshReceiver(Main main) {
		this.main = main;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// Nothing runs before the drawer exists; each pending view is handled only when set and
		// the drawer check passes.
		if (main.drawerLayout == null) {
			return;
		}
		if (main.pendingFirst != null && main.drawerLayout.i(main.pendingFirst)) {
			main.drawerLayout.a(main.pendingFirst);
		}
		if (main.pendingSecond != null && main.drawerLayout.i(main.pendingSecond)) {
			main.drawerLayout.a(main.pendingSecond);
		}
	}

}
