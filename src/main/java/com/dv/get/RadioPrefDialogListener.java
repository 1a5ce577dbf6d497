/*
 * Shows a two-choice radio dialog for the string preference under key, titled s702. It preselects
 * the button that matches the stored value and wires zero and one listeners that save the choice.
 */
package com.dv.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class RadioPrefDialogListener implements Preference.OnPreferenceClickListener {
	final Pref pref;
	final String key;
	final CharSequence[] entries;

	RadioPrefDialogListener(Pref pref, String key, CharSequence[] entries) {
 		this.pref = pref;
		this.key = key;
		this.entries = entries;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A missing value defaults to "0" here, unlike the "1" default in the other radio dialog.
		// Values other than 0 or 1 leave both buttons unchecked.
		int val = Integer.parseInt(Pref.prefs.getString(key, "0"));
		View v = pref.inflater.inflate(R.layout.dialog_radio, null);
		RadioButton radio1 = (RadioButton) v.findViewById(R.id.pradio1);
		RadioButton radio2 = (RadioButton) v.findViewById(R.id.pradio2);
		radio1.setText(entries[0]);
		radio2.setText(entries[1]);
		radio1.setChecked(val == 0);
		radio2.setChecked(val == 1);
		radio1.setOnCheckedChangeListener(new RadioZeroPrefListener(this));
		radio2.setOnCheckedChangeListener(new RadioOnePrefListener(this));
		Pref.showInfoDialog(pref, R.string.s702, v);
		return true;
	}
}
