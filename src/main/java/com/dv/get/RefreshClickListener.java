/*
 * A click only closes the outer preference's dialog and saves nothing from the text preference.
 */
package com.dv.get;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
final Pref.TextPreference refreshPref;
	
	RefreshClickListener(Pref.TextPreference refreshPref) {
		this.refreshPref = refreshPref;
	}

	@Override public void onClick(View v) {
		refreshPref.outer.dismissDialog();
	}
}
