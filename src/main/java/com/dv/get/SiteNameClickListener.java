/*
 * Picks a saved host from a list dialog: after the dialog is dismissed, the tapped row's name is
 * written into the site form through ASite.applyHostName.
 */
package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

class SiteNameClickListener implements AdapterView.OnItemClickListener {
	final ASite site;
	final String[] siteNames;
	
	SiteNameClickListener(ASite site, String[] siteNames) {
		this.site = site;
		this.siteNames = siteNames;
	}
	
	/**
	 * position indexes siteNames directly, so the array must follow the list's row order.
	 */
	@Override public void onItemClick(AdapterView<?> adapter, View view, int position, long row) {
		ASite.dismissDialog(site);
		ASite.applyHostName(site, siteNames[position]);
	}
}
