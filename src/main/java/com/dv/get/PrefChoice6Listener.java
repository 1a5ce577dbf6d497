/*
 * When its button becomes checked, closes the dialog, commits "6" under the choice's key, then
 * calls onPrefChanged.
 */
package com.dv.get;

import android.widget.CompoundButton;

class PrefChoice6Listener implements CompoundButton.OnCheckedChangeListener {
	final RadioPrefClickListener choice;
	
	PrefChoice6Listener(RadioPrefClickListener choice) {
		this.choice = choice;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		// The handler stops on uncheck, so no value is stored.
		if(!flag) return;
		choice.pref.dismissDialog();
		Pref.prefEditor.putString(choice.key, "6").commit();
		choice.pref.onPrefChanged(Pref.prefs, choice.key);
	}
}
