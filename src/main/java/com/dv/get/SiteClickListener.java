/*
 * Closes the site dialog for the given site when clicked.
 */
package com.dv.get;

import android.view.View;

class SiteClickListener implements View.OnClickListener {
	final ASite site;

	SiteClickListener(ASite site) {this.site = site;}

	@Override
	public void onClick(View view) {
		ASite.dismissDialog(site);
	}
}
