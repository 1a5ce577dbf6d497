/*
 * Yes button of the site editor's save prompt; it reuses ASite's own add-button handling rather
 * than a separate save path.
 */
package com.dv.get;

import android.view.View;

class SiteConfirmClickListener implements View.OnClickListener {
	final ASite site;

	SiteConfirmClickListener(ASite site) {this.site = site;}

	@Override
	public void onClick(View v) {
		// "Save?" answered yes: saves through the add button's handler (there are edits, so it
		// adds or updates and never deletes), then closes.
		ASite.dismissDialog(site);
		site.onClick(site.addButton);
		site.finish();
	}
}
