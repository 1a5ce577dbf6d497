/*
 * Persists the seek bar's current value, records it as savedValue so that a later revert returns
 * to it, then closes the dialog.
 */
package com.dv.get;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final Pref.SeekBarPreference numberPref;
	
	SaveClickListener(Pref.SeekBarPreference numberPref) {
		this.numberPref = numberPref;
	}

	@Override public void onClick(View v) {
		numberPref.persistInt(numberPref.currentValue);
		numberPref.savedValue = numberPref.currentValue;
		numberPref.owner.dismissDialog();
	}
}
