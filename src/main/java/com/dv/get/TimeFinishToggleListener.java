/*
 * Copies the checkbox state into Pref.cat6Opt4, commits it under STAT_TIMEFIN, then calls
 * updateSummary on the owner's screen with 6.
 */
package com.dv.get;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class TimeFinishToggleListener implements OnCheckedChangeListener {

	final PrefDialogClickListener2 owner;

	TimeFinishToggleListener(PrefDialogClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Pref.cat6Opt4 = isChecked;
		Pref.editor.putBoolean("STAT_TIMEFIN", Pref.cat6Opt4).commit();
		owner.prefs.updateSummary(owner.screen, 6);
	}

}
