/*
 * Closes whichever of Main's left and right drawers is open when a broadcast arrives, reading the
 * layout and both panels from Main on every call rather than caching them.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DrawerCloseReceiver extends BroadcastReceiver {

	final Main main;
	
	DrawerCloseReceiver(Main main) {
		this.main = main;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// Nothing runs before the drawer exists; each drawer is handled only when set and
		// the drawer check passes.
		if (main.drawerLayout == null) {
			return;
		}
		if (main.leftPanel != null && main.drawerLayout.isDrawerOpen(main.leftPanel)) {
			// Each side is checked on its own, so if both drawers are open, both close.
			main.drawerLayout.closeDrawer(main.leftPanel);
		}
		if (main.rightPanel != null && main.drawerLayout.isDrawerOpen(main.rightPanel)) {
			main.drawerLayout.closeDrawer(main.rightPanel);
		}
	}

}
