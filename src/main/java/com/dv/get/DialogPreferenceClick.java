/*
 * Opens a six-checkbox dialog when the preference is clicked. Each box is seeded from a static
 * Pref.cat2Opt field and wired to a listener that writes changes back. Every listener receives
 * this object, so it can reach pref and screen to refresh the summary. The pcheck4 box maps to
 * cat2Opt4, and the pcheck5 and pcheck6 boxes map to cat2Opt5 and cat2Opt6.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

class DialogPreferenceClick implements Preference.OnPreferenceClickListener {
	final Pref pref;
	final PreferenceScreen screen;
	
	DialogPreferenceClick(Pref pref, PreferenceScreen screen) {
		this.pref = pref;
		this.screen = screen;
	}

	@Override public boolean onPreferenceClick(Preference preference) {
		View dialogView = pref.inflater.inflate(R.layout.dialog_check, null);
		CheckBox checkA = (CheckBox) dialogView.findViewById(R.id.pcheck1);
		CheckBox checkB = (CheckBox) dialogView.findViewById(R.id.pcheck2);
		CheckBox checkC = (CheckBox) dialogView.findViewById(R.id.pcheck3);
		CheckBox checkD = (CheckBox) dialogView.findViewById(R.id.pcheck5);
		CheckBox checkE = (CheckBox) dialogView.findViewById(R.id.pcheck6);
		CheckBox checkF = (CheckBox) dialogView.findViewById(R.id.pcheck4);

		// The pcheck5 box is hidden, but it still gets its text, state and listener below, so
		// cat2Opt5 stays bound to it.
		checkD.setVisibility(View.GONE);
		checkA.setText(AppUtils.getString(R.string.s111));
		checkB.setText(AppUtils.getString(R.string.s110));
		checkC.setText(AppUtils.getString(R.string.s104));
		checkD.setText(AppUtils.getString(R.string.s273));
		checkE.setText(AppUtils.getString(R.string.s274));
		checkF.setText(AppUtils.getString(R.string.s103));
		checkA.setChecked(Pref.cat2Opt1);
		checkB.setChecked(Pref.cat2Opt2);
		checkC.setChecked(Pref.cat2Opt3);
		checkD.setChecked(Pref.cat2Opt5);
		checkE.setChecked(Pref.cat2Opt6);
		checkF.setChecked(Pref.cat2Opt4);
		// Each of the first two listeners is also given the other box of its pair.
		checkA.setOnCheckedChangeListener(new DownNext1CheckListener(this, checkB));
		checkB.setOnCheckedChangeListener(new DownNext6CheckListener(this, checkA));
		checkC.setOnCheckedChangeListener(new DownNext2CheckListener(this));
		checkD.setOnCheckedChangeListener(new DownNext4CheckListener(this));
		checkE.setOnCheckedChangeListener(new DownNext5Listener(this));
		checkF.setOnCheckedChangeListener(new DownNext3Listener(this));
		Pref.showInfoDialog(pref, R.string.s270, dialogView);
		// Returning true marks the click as handled.
		return true;
	}
}
