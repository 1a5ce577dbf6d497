/*
 * Copies the checkbox state into Pref.cat6Opt1, commits it under STAT_PROC, then calls
 * updateSummary on the owner's screen with 6.
 */
package com.dv.get;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class StatProcToggleListener implements OnCheckedChangeListener {

	final PrefDialogClickListener2 owner;

	StatProcToggleListener(PrefDialogClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Pref.cat6Opt1 = isChecked;
		Pref.editor.putBoolean("STAT_PROC", Pref.cat6Opt1).commit();
		owner.prefs.updateSummary(owner.screen, 6);
	}

}
