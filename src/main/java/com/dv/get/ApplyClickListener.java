/*
 * Discards the dialog's unsaved change: the seek-bar preference's currentValue goes back to
 * savedValue, then its owner dialog closes.
 */
package com.dv.get;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
final Pref.SeekBarPreference numberPref;
	
	ApplyClickListener(Pref.SeekBarPreference numberPref) {
		this.numberPref = numberPref;
	}

	@Override public void onClick(View v) {
		numberPref.currentValue = numberPref.savedValue;
		numberPref.owner.dismissDialog();
	}
}
