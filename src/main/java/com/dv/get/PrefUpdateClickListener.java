/*
 * Closes the number preference's dialog through its Pref, without reading or saving the input.
 */
package com.dv.get;

import android.view.View;

class PrefUpdateClickListener implements View.OnClickListener {
	final Pref.NumberPreference preference;

	PrefUpdateClickListener(Pref.NumberPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		preference.pref.dismissDialog();
	}
}
