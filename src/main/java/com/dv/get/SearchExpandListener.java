/*
 * Menu action-expand callbacks for the search item: expanding starts an empty search and hides
 * every action item, and collapsing drops the search text and brings the items back as the cat5
 * preferences say. State is shared through Main's static searchText and, when Pref.listButton is
 * set, through main.searchMode.
 */
package com.dv.get;

import android.view.Menu;
import android.view.MenuItem;

import com.dv.adm2.R;

class SearchExpandListener implements MenuItem.OnActionExpandListener {
	final Main main;
	final Menu menu;
	/**
	 * menu must be the menu holding all six items used below, since each findItem result is used
	 * without a null check.
	 */
	SearchExpandListener(Main m, Menu s) {main=m;menu=s;}

	/**
	 * Clears the search filter and restores item visibility from prefs.
	 */
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// null here, against the empty string set on expand, separates no search at all from a
		// search with no text yet.
		Main.searchText=null;
		menu.findItem(R.id.menu_add).setVisible(Pref.cat5Opt1);
		menu.findItem(R.id.menu_list).setVisible(Pref.cat5Opt4);
		// Without a bottom bar these three items are always visible.
		menu.findItem(R.id.menu_brow).setVisible((main.bottomBar!=null) ? Pref.cat5Opt5 : true);
		menu.findItem(R.id.menu_pref).setVisible((main.bottomBar!=null) ? Pref.cat5Opt6 : true);
		menu.findItem(R.id.menu_exit).setVisible((main.bottomBar!=null) ? Pref.cat5Opt7 : true);
		menu.findItem(R.id.menu_filter).setVisible(Pref.cat5Opt3);
		// listButton hides add and leaves search mode.
		if (Pref.listButton) {
			menu.findItem(R.id.menu_add).setVisible(false);
			main.searchMode.exitSearch();
		}
		return true;
	}

	/**
	 * An empty searchText turns on filtering in SearchQueryListener. Every action item is
	 * hidden while searching.
	 */
	public boolean onMenuItemActionExpand(MenuItem item) {
		Main.searchText="";
		menu.findItem(R.id.menu_add).setVisible(false);
		menu.findItem(R.id.menu_list).setVisible(false);
		menu.findItem(R.id.menu_brow).setVisible(false);
		menu.findItem(R.id.menu_pref).setVisible(false);
		menu.findItem(R.id.menu_exit).setVisible(false);
		menu.findItem(R.id.menu_filter).setVisible(false);
		if (Pref.listButton) {main.searchMode.enterSearch();}
		return true;
	}
}
