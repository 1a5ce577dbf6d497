/*
 * Copies the checkbox state into Pref.cat6Opt3, commits it under STAT_TIMEADD, then calls
 * updateSummary on the owner's screen with 6.
 */
package com.dv.get;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class TimeAddToggleListener implements OnCheckedChangeListener {

	final PrefDialogClickListener2 owner;

	TimeAddToggleListener(PrefDialogClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Pref.cat6Opt3 = isChecked;
		Pref.editor.putBoolean("STAT_TIMEADD", Pref.cat6Opt3).commit();
		owner.prefs.updateSummary(owner.screen, 6);
	}

}
