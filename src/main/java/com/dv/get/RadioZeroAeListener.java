/*
 * Once its radio button becomes checked, closes the owner's dialog, commits "0" under the owner's
 * key and notifies the preference screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioZeroAeListener implements CompoundButton.OnCheckedChangeListener {
	final RadioPrefClickListener radioPref;
	
	RadioZeroAeListener(RadioPrefClickListener radioPref) {this.radioPref = radioPref;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
		if (isChecked) {
			radioPref.pref.dismissDialog();
			Pref.prefEditor.putString(radioPref.key, "0").commit();
			radioPref.pref.onSharedPreferenceChanged(Pref.prefs, radioPref.key);
		}
	}
}
