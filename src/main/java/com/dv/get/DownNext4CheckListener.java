/*
 * Stores the box value as cat2Opt5 under key DOWN_NEXT4, commits it synchronously, and refreshes
 * summary section 2 of the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class DownNext4CheckListener implements CompoundButton.OnCheckedChangeListener {
	final DialogPreferenceClick owner;

	DownNext4CheckListener(DialogPreferenceClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
		Pref.prefEditor.putBoolean("DOWN_NEXT4",
			   Pref.cat2Opt5 = isChecked).commit();
		owner.pref.updateSummary(owner.screen, 2);
	}
}
