/*
 * Once the second radio button becomes checked, closes the dialog, commits "1" under the dialog's
 * key and passes that key to onSharedPreferenceChanged.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioOnePrefListener implements CompoundButton.OnCheckedChangeListener {
	final RadioPrefDialogListener radioPref;

	RadioOnePrefListener(RadioPrefDialogListener radioPref) {this.radioPref = radioPref;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
    							boolean isChecked) {
		if (isChecked) {
			radioPref.pref.dismissDialog();
			Pref.prefEditor.putString(radioPref.key, "1").commit();
			radioPref.pref.onSharedPreferenceChanged(Pref.prefs, radioPref.key);
		}
	}
}
