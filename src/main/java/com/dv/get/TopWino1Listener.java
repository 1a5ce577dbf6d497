/*
 * Saves the checkbox state in Pref.cat3Opt1 and under TOPW_WINO1 in one expression, commits it,
 * then calls updateSummary with index 3.
 */
package com.dv.get;

import android.widget.CompoundButton;

class TopWino1Listener implements CompoundButton.OnCheckedChangeListener {
	final PrefCheckDialogClickListener topWindow;
	
	TopWino1Listener(PrefCheckDialogClickListener topWindow) {
		this.topWindow = topWindow;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		Pref.prefEditor.putBoolean("TOPW_WINO1", Pref.cat3Opt1 = flag).commit();
		topWindow.pref.updateSummary(topWindow.screen, 3);
	}

}
