/*
 * Reloads Web.shareTargets and adds one submenu entry for each target, with its id, label and
 * icon.
 */
package com.dv.get;

import android.view.SubMenu;

class MenuPopulateRunnable implements Runnable {
	final SubMenu menu;

	MenuPopulateRunnable(Web d, SubMenu p) {menu=p;}

	public void run() {
		Web.loadShareTargets();
		for (Web.ShareTarget target : Web.shareTargets) {
			menu.add(0,target.id,0,target.label).setIcon(target.icon);
		}
	}
}
