/*
 * Once the second radio button becomes checked, closes the dialog, commits "1" under the dialog's
 * key and notifies the preference screen of the change.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioOneListener implements CompoundButton.OnCheckedChangeListener {
	final RadioDialogPreferenceListener radioKey;
	
	RadioOneListener(RadioDialogPreferenceListener radioKey) {this.radioKey = radioKey;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
    							boolean isChecked) {
		if (isChecked) {
			radioKey.pref.dismissDialog();
			Pref.prefEditor.putString(radioKey.key, "1").commit();
			radioKey.pref.onSharedPreferenceChanged(Pref.prefs, radioKey.key);
		}
	}
}
