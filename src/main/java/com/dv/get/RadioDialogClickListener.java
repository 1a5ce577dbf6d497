/*
 * Opens a five-choice radio dialog for the preference stored under key. The button whose index
 * matches the stored value is checked, and one listener is attached per button before the dialog
 * is shown. Each listener, such as RadioOption4Listener for the fifth button, dismisses the
 * dialog, commits its own index under key and notifies the preference screen.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class RadioDialogClickListener implements OnPreferenceClickListener {
	final Pref pref;
	final String key;
	final CharSequence[] options;


	RadioDialogClickListener(Pref pref, String key, CharSequence[] options) {
		this.pref = pref;
		this.key = key;
		this.options = options;
	}


	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The stored value is an index string. The default "1" checks the second button, and a
		// non-numeric value makes parseInt throw NumberFormatException.
		String option = Pref.prefs.getString(key, "1");

		int selected = Integer.parseInt(option);

		final LayoutInflater inflater = pref.inflater;
		int layoutId = R.layout.dialog_radio;

		View container = inflater.inflate(layoutId, null);

		RadioButton radio1 = (RadioButton) container
				.findViewById(R.id.pradio1);
		RadioButton radio2 = (RadioButton) container
				.findViewById(R.id.pradio2);
		RadioButton radio3 = (RadioButton) container
				.findViewById(R.id.pradio3);

		RadioButton radio4 = (RadioButton) container
				.findViewById(R.id.pradio4);
		RadioButton radio5 = (RadioButton) container
				.findViewById(R.id.pradio5);

		radio3.setVisibility(View.VISIBLE);
		radio4.setVisibility(View.VISIBLE);
		radio5.setVisibility(View.VISIBLE);

		// options must hold at least five entries, or these calls throw
		// ArrayIndexOutOfBoundsException.
		radio1.setText(options[0]);
		radio2.setText(options[1]);
		radio3.setText(options[2]);

		radio4.setText(options[3]);
		radio5.setText(options[4]);

		// A stored index outside 0 to 4 leaves every button unchecked. Checking happens before the
		// listeners are attached, so the initial state writes nothing.
		radio1.setChecked(selected == 0);
		radio2.setChecked(selected == 1);
		radio3.setChecked(selected == 2);

		radio4.setChecked(selected == 3);
		radio5.setChecked(selected == 4);

		radio1.setOnCheckedChangeListener(new RadioZeroListener22(this));
		radio2.setOnCheckedChangeListener(new ColorChoice1Listener(this));
		radio3.setOnCheckedChangeListener(new ColorChoice2Listener(this));

		radio4.setOnCheckedChangeListener(new ColorChoice3Listener(this));
		radio5.setOnCheckedChangeListener(new RadioOption4Listener(this));

		Pref.showInfoDialog(pref, R.string.s675,
				container);
		// Returning true reports the click as handled.
		return true;
	}
}
