/*
 * Builds a dialog of four checkboxes when the preference is clicked and shows it with
 * Pref.showInfoDialog under title s236. The boxes form two linked pairs, 1 with 2 and 3 with 4,
 * whose listeners save the choice and refresh summary 4.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

class ColorPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final Pref pref;
	final PreferenceScreen screen;

	ColorPreferenceClickListener(Pref p, PreferenceScreen c) {
		pref=p;screen=c;
	}

	public boolean onPreferenceClick(Preference p) {
		View v=pref.inflater.inflate(R.layout.dialog_check,null);

		CheckBox c1=(CheckBox)v.findViewById(R.id.pcheck1);
		CheckBox c2=(CheckBox)v.findViewById(R.id.pcheck2);
		CheckBox c3=(CheckBox)v.findViewById(R.id.pcheck3);
		CheckBox c4=(CheckBox)v.findViewById(R.id.pcheck4);
		CheckBox c5=(CheckBox)v.findViewById(R.id.pcheck5);
		CheckBox c6=(CheckBox)v.findViewById(R.id.pcheck6);

		// The layout has six boxes, but this dialog uses only the first four.
		c5.setVisibility(View.GONE);
		c6.setVisibility(View.GONE);

		c1.setText(R.string.s341);
		c2.setText(R.string.s342);
		c3.setText(R.string.s343);
		c4.setText(R.string.s344);

		// Initial states come from the static Pref.cat4Opt flags, which the pair listeners update
		// together with the stored keys.
		c1.setChecked(Pref.cat4Opt1);
		c2.setChecked(Pref.cat4Opt2);
		c3.setChecked(Pref.cat4Opt3);
		c4.setChecked(Pref.cat4Opt4);

		// Each listener is given the other box of its pair, so a change to one box can set the
		// opposite state on its partner.
		c1.setOnCheckedChangeListener(new ColorCheckListener(this,c2));
		c2.setOnCheckedChangeListener(new ColorWinSecondListener(this,c1));
		c3.setOnCheckedChangeListener(new ColorWinThirdListener(this,c4));
		c4.setOnCheckedChangeListener(new ColorWinFourthListener(this,c3));

		Pref.showInfoDialog(pref, R.string.s236,v);
		return true;
	}
}
