/*
 * Task that closes the browser's right drawer, reading Web's static views only when it runs.
 */
package com.dv.get;

final class WebCloseDrawerRunnable implements Runnable {
	public void run() {
		// Acts only when both the drawer layout and its right drawer exist.
		if (Web.drawerLayout!=null && Web.drawerRight!=null) {
			Web.drawerLayout.closeDrawer(Web.drawerRight);
		}
	}
}
