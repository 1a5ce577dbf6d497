/*
 * Handles the first exclusive download-next box on the settings screen. It stores the new value as
 * cat2Opt1 under DOWN_NEXT1, clears the second option if it was set, and refreshes summary section
 * 2.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class DownNext1CheckListener implements CompoundButton.OnCheckedChangeListener {
	final DialogPreferenceClick owner;
	final CheckBox box;

	DownNext1CheckListener(DialogPreferenceClick owner, CheckBox box) {
        this.owner = owner;
        this.box = box;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
		// busy is raised around the programmatic uncheck, so the resulting callbacks return early.
		if (owner.pref.busy)
    		return;

		Pref.prefEditor.putBoolean("DOWN_NEXT1", 
            Pref.cat2Opt1 = isChecked).commit();

		// Turning this option on or off still clears cat2Opt2 whenever that option is set.
		if (Pref.cat2Opt2) {
			Pref.cat2Opt2 = false;
            owner.pref.busy = true;
   			box.setChecked(false);
            owner.pref.busy = false;
			Pref.prefEditor.putBoolean("DOWN_NEXT6", false).commit();
    	}
		owner.pref.updateSummary(owner.screen, 2);
	}
}
