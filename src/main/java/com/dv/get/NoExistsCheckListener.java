package com.dv.get;

import android.widget.CompoundButton;

/**
 * Saves the STAT_NOTEXISTS option as soon as its check box changes, keeping Pref.cat6Opt6 in step.
 * Then it refreshes the category 6 summary on the owner's screen.
 */
class NoExistsCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final PrefDialogClickListener2 owner;
	
	NoExistsCheckListener(PrefDialogClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Pref.cat6Opt6 = isChecked;
		Pref.editor.putBoolean("STAT_NOTEXISTS", isChecked).commit();
		owner.prefs.updateSummary(owner.screen, 6);
	}

}
