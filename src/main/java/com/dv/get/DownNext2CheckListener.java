/*
 * Stores the option 3 box as cat2Opt3 under key DOWN_NEXT2, commits it synchronously, and
 * refreshes summary section 2 of the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class DownNext2CheckListener implements CompoundButton.OnCheckedChangeListener {
	final DialogPreferenceClick owner;

	DownNext2CheckListener(DialogPreferenceClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
		Pref.prefEditor.putBoolean("DOWN_NEXT2",
			Pref.cat2Opt3 = isChecked).commit();
		owner.pref.updateSummary(owner.screen, 2);
	}
}
