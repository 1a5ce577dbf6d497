/*
 * Handles the second exclusive download-next box on the settings screen. It stores the value as
 * cat2Opt2 under DOWN_NEXT6, clears cat2Opt1 if it was set, and refreshes summary section 2.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class DownNext6CheckListener implements CompoundButton.OnCheckedChangeListener {
	final DialogPreferenceClick owner;
	final CheckBox box;

	DownNext6CheckListener(DialogPreferenceClick owner, CheckBox box) {
        this.owner = owner;
        this.box = box;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
		// While busy is set, the uncheck below does not loop back through this handler.
		if (owner.pref.busy)
    		return;

		Pref.prefEditor.putBoolean("DOWN_NEXT6", 
            Pref.cat2Opt2 = isChecked).commit();

		// The uncheck is wrapped in busy so it does not trigger this handler again, and DOWN_NEXT1
		// is then committed as false.
		if (Pref.cat2Opt1) {
			Pref.cat2Opt1 = false;
            owner.pref.busy = true;
   			box.setChecked(false);
            owner.pref.busy = false;
			Pref.prefEditor.putBoolean("DOWN_NEXT1", false).commit();
		}

		owner.pref.updateSummary(owner.screen, 2);
	}
}
