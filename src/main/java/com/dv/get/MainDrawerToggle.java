/*
 * Drawer toggle for Main. It copies the drawer state into Main's static listReady and drawerOpen
 * flags, clears the selection when a drag starts with neither panel open, and locks the opposite
 * panel while one is open.
 */
package com.dv.get;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dv.get.download.DownloadList;

class MainDrawerToggle extends ActionBarDrawerToggle
{
	final Main main;


	MainDrawerToggle(Main m, Activity activity, DrawerLayout layout, int openText, int closeText) {
		super(activity, layout, openText, closeText);
		main = m;
	}


	@Override
	public void onDrawerStateChanged(int newState) {
		// listReady is true only while the drawer is idle, and false while it is dragged or
		// settling.
		Main.listReady = (newState == DrawerLayout.STATE_IDLE);

		// a drag has started while neither panel is open
		if (newState == DrawerLayout.STATE_DRAGGING) {
			// Both null checks have to pass, so a missing panel also skips clearSelection.
			if (main.leftPanel != null && !main.drawerLayout.isDrawerOpen(main.leftPanel))
			if (main.rightPanel != null && !main.drawerLayout.isDrawerOpen(main.rightPanel))
				main.clearSelection();
		}
	}


	@Override
	public void onDrawerOpened(View v) {
		if (main.leftPanel != null && main.rightPanel != null) {
			// Opening one panel locks the opposite one closed, and onDrawerClosed unlocks it
			// again. This needs both panels.
			main.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, (v == main.leftPanel)? main.rightPanel : main.leftPanel);
		}
		Main.drawerOpen = true;

		// When noteFlag is set, each opening of either panel cancels all downloads.
		if (Pref.noteFlag) {
			DownloadList.cancelAll();
		}
	}


	@Override
	public void onDrawerClosed(View v) {
		if (main.leftPanel != null && main.rightPanel != null) {
			main.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, (v == main.leftPanel)? main.rightPanel : main.leftPanel);
		}
		Main.drawerOpen = false;
	}
}
