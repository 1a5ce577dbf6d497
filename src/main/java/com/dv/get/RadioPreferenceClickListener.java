/*
 * Shows a radio dialog with two options for the string preference key. The button matching the
 * stored value is checked, and the listeners on the buttons save the new choice.
 */
package com.dv.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class RadioPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final Pref pref;
	final String key;
	final CharSequence[] options;

	RadioPreferenceClickListener(Pref p, String s, CharSequence[] a) {
		pref=p;key=s;options=a;
	}

	public boolean onPreferenceClick(Preference p) {
		// A missing key reads as "0"; parseInt throws if the stored string is not an integer.
		int current=Integer.parseInt(Pref.prefs.getString(key,"0"));
		View v=pref.inflater.inflate(R.layout.dialog_radio,null);
		RadioButton d1=(RadioButton)v.findViewById(R.id.pradio1);
		RadioButton d2=(RadioButton)v.findViewById(R.id.pradio2);
		d1.setText(options[0]);d2.setText(options[1]);
		// A stored value other than 0 or 1 leaves both buttons unchecked.
		d1.setChecked(current==0);
		d2.setChecked(current==1);
		d1.setOnCheckedChangeListener(new RadioPrefCheckListener2(this));
		d2.setOnCheckedChangeListener(new RadioSetZeroListener(this));
		Pref.showInfoDialog(pref, R.string.s322,v);
		return true;
	}
}
