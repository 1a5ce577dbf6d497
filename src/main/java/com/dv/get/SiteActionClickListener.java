/*
 * Closes the site options dialog through the static ASite.dismissDialog, passing the dialog's own
 * site.
 */
package com.dv.get;

import android.view.View;

class SiteActionClickListener implements View.OnClickListener {
	final ASite.SiteOptionsDialog menu;
	
	SiteActionClickListener(ASite.SiteOptionsDialog dialog, ASite site) {
		this.menu = dialog;
	}

	@Override public void onClick(View arg0) {
		ASite.dismissDialog(menu.site);
	}
}
