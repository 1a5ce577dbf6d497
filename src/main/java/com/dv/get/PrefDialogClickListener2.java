package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

/**
 * Opens the six-option category 6 dialog when its preference is clicked. It inflates dialog_check
 * and gives each box a label and its current Pref.cat6Opt flag. It then attaches one listener per
 * box, and each listener saves its own flag and refreshes the summary using this object's prefs
 * and screen. Returning true marks the click as handled.
 */
class PrefDialogClickListener2 implements Preference.OnPreferenceClickListener {
	
	final Pref prefs;
	final PreferenceScreen screen;
	
	PrefDialogClickListener2(Pref prefs, PreferenceScreen screen) {
		this.prefs = prefs;
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		View view = prefs.inflater.inflate(R.layout.dialog_check, null);

		CheckBox check1 = (CheckBox) view.findViewById(R.id.pcheck1);
		CheckBox check2 = (CheckBox) view.findViewById(R.id.pcheck2);
		CheckBox check3 = (CheckBox) view.findViewById(R.id.pcheck3);
		CheckBox check4 = (CheckBox) view.findViewById(R.id.pcheck4);
		CheckBox check5 = (CheckBox) view.findViewById(R.id.pcheck5);
		CheckBox check6 = (CheckBox) view.findViewById(R.id.pcheck6);

		check1.setText(AppUtils.getString(R.string.s233));
		check2.setText(AppUtils.getString(R.string.s217));
		check3.setText(AppUtils.getString(R.string.s613));
		check4.setText(AppUtils.getString(R.string.s615));
		// The labels of boxes 5 and 6 join two strings with a newline, which is why those boxes
		// are set to multi-line below.
		check5.setText(AppUtils.getString(R.string.s745) + "\n" + AppUtils.getString(R.string.s746));
		check6.setText(AppUtils.getString(R.string.s747) + "\n" + AppUtils.getString(R.string.s748));

		// Initial states are set before any listener is attached. Otherwise setChecked would fire
		// the listeners and rewrite the stored values.
		check1.setChecked(Pref.cat6Opt1);
		check2.setChecked(Pref.cat6Opt2);
		check3.setChecked(Pref.cat6Opt3);
		check4.setChecked(Pref.cat6Opt4);
		check5.setChecked(Pref.cat6Opt5);
		check6.setChecked(Pref.cat6Opt6);

		check5.setSingleLine(false);
		check6.setSingleLine(false);
		
		check1.setOnCheckedChangeListener(new StatProcToggleListener(this));
		check2.setOnCheckedChangeListener(new SpeedMaxToggleListener(this));
		check3.setOnCheckedChangeListener(new TimeAddToggleListener(this));
		check4.setOnCheckedChangeListener(new TimeFinishToggleListener(this));
		check5.setOnCheckedChangeListener(new NotResumeCheckListener(this));
		check6.setOnCheckedChangeListener(new NoExistsCheckListener(this));

		// The dialog is shown only after every box has its label, state and listener.
		Pref.showInfoDialog(prefs, R.string.s744, view);

		return true;

	}
	
}
