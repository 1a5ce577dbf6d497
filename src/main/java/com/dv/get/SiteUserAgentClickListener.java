/*
 * Handler for a choice list in the site form; the tapped position goes straight to
 * site.setUserChoice, so it must follow that list's order.
 */
package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

class SiteUserAgentClickListener implements AdapterView.OnItemClickListener {
	final ASite site;
	
	SiteUserAgentClickListener(ASite site) {this.site = site;}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, 
			int pos, long id) {
		// The menu closes before the chosen position is applied.
		ASite.dismissDialog(site);
		site.setUserChoice(pos);
	}
}
