package com.dv.get;

import android.widget.CompoundButton;

/**
 * Saves the STAT_NOTRESUME option as soon as its check box changes, keeping Pref.cat6Opt5 in step.
 * Then it refreshes the category 6 summary on the owner's screen.
 */
class NotResumeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PrefDialogClickListener2 owner;
	
	NotResumeCheckListener(PrefDialogClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Pref.cat6Opt5 = isChecked;
		Pref.editor.putBoolean("STAT_NOTRESUME", isChecked).commit();
		owner.prefs.updateSummary(owner.screen, 6);
	}
	
}
