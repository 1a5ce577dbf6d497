/*
 * Handles a click on a preference by building a check-box dialog from the dialog_check layout,
 * using four boxes and hiding the fifth and sixth. The boxes start from the static cat7Opt1 to
 * cat7Opt4 flags. Boxes 1 and 2 form one pair and boxes 3 and 4 another. Each listener gets this
 * object, which gives it prefs and screen, and the other box of its pair. Returning true marks the
 * click as handled.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

class ColorWizeDialogClick implements Preference.OnPreferenceClickListener
{
	final Pref prefs;
	final PreferenceScreen screen;


	ColorWizeDialogClick(Pref p, PreferenceScreen s) {
		prefs = p;
		screen = s;
	}


	@Override
	public boolean onPreferenceClick(Preference preference) {

		View content = prefs.inflater.inflate(R.layout.dialog_check, null);

		CheckBox check1 = (CheckBox) content.findViewById(R.id.pcheck1);
		CheckBox check2 = (CheckBox) content.findViewById(R.id.pcheck2);
		CheckBox check3 = (CheckBox) content.findViewById(R.id.pcheck3);
		CheckBox check4 = (CheckBox) content.findViewById(R.id.pcheck4);
		CheckBox check5 = (CheckBox) content.findViewById(R.id.pcheck5);
		CheckBox check6 = (CheckBox) content.findViewById(R.id.pcheck6);

		check5.setVisibility(View.GONE);
		check6.setVisibility(View.GONE);

		check1.setText("g m k");
		check2.setText("G M K");
		check3.setText("b");
		check4.setText("B");

		check1.setChecked(Pref.cat7Opt1);
		check2.setChecked(Pref.cat7Opt2);
		check3.setChecked(Pref.cat7Opt3);
		check4.setChecked(Pref.cat7Opt4);

		check1.setOnCheckedChangeListener(new ColorWizardCheckListener1(this, check2));
		check2.setOnCheckedChangeListener(new ColorWizardCheckListener2(this, check1));

		check3.setOnCheckedChangeListener(new ColorWizardCheckListener(this, check4));
		// ColorWizeCheckListener sets check3 to the opposite of check4 and stores COLR_WIZE3 as
		// the inverse of COLR_WIZE4.
		check4.setOnCheckedChangeListener(new ColorWizeCheckListener(this, check3));

		Pref.showInfoDialog(prefs, R.string.s119, content);
		return true;
	}
}
