/*
 * When its button becomes checked, closes the Pref dialog, stores "1" under the key and calls
 * onPrefChanged. RadioPreferenceClickListener attaches it to the second option.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioSetZeroListener implements CompoundButton.OnCheckedChangeListener {
	final RadioPreferenceClickListener helper;

	RadioSetZeroListener(RadioPreferenceClickListener p) {helper=p;}

	public void onCheckedChanged(CompoundButton b, boolean c) {
		if (c) {
			helper.pref.dismissDialog();
			// commit() writes synchronously, so onPrefChanged reads the new value.
			Pref.editor.putString(helper.key,"1").commit();
			helper.pref.onPrefChanged(Pref.prefs,helper.key);
		}
	}
}
