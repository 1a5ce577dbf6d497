/*
 * Copies the checkbox state into Pref.cat6Opt2, commits it under STAT_SPEEDMAX, then calls
 * updateSummary on the owner's screen with 6.
 */
package com.dv.get;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class SpeedMaxToggleListener implements OnCheckedChangeListener {

	final PrefDialogClickListener2 owner;

	SpeedMaxToggleListener(PrefDialogClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Pref.cat6Opt2 = isChecked;
		Pref.editor.putBoolean("STAT_SPEEDMAX", Pref.cat6Opt2).commit();
		owner.prefs.updateSummary(owner.screen, 6);
	}

}
