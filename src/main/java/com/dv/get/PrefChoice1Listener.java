/*
 * When its button becomes checked, closes the dialog, commits "1" under the choice's key, then
 * calls onPrefChanged.
 */
package com.dv.get;

import android.widget.CompoundButton;

class PrefChoice1Listener implements CompoundButton.OnCheckedChangeListener {
	final RadioPrefClickListener choice;
	
	PrefChoice1Listener(RadioPrefClickListener choice) {
		this.choice = choice;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		// An uncheck event returns here, so no value is written.
		if (!flag) return;
		choice.pref.dismissDialog();
		Pref.prefEditor.putString(choice.key, "1").commit();
		choice.pref.onPrefChanged(Pref.prefs, choice.key);
	}
}
