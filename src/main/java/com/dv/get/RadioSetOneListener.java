/*
 * When its button becomes checked, closes the Pref dialog, stores "1" under the listener's key and
 * calls onPrefChanged. An uncheck does nothing.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioSetOneListener implements CompoundButton.OnCheckedChangeListener {
	final RadioPreferenceClickListener2 listener;

	RadioSetOneListener(RadioPreferenceClickListener2 d) {listener=d;}

	public void onCheckedChanged(CompoundButton b, boolean c) {
		if (c) {
			listener.prefs.dismissDialog();
			// commit() writes synchronously, so onPrefChanged reads the new value.
			Pref.editor.putString(listener.key,"1").commit();
			listener.prefs.onPrefChanged(Pref.prefs,listener.key);
		}
	}
}
