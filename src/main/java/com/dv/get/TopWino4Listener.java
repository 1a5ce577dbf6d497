/*
 * Saves the checkbox state in Pref.cat3Opt3 and under TOPW_WINO4 in one expression, commits it,
 * then calls updateSummary with index 3.
 */
package com.dv.get;

import android.widget.CompoundButton;

class TopWino4Listener implements CompoundButton.OnCheckedChangeListener {
	final PrefCheckDialogClickListener topWindow;
	
	TopWino4Listener(PrefCheckDialogClickListener topWindow) {
		this.topWindow = topWindow;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		Pref.prefEditor.putBoolean("TOPW_WINO4", Pref.cat3Opt3 = flag).commit();
		topWindow.pref.updateSummary(topWindow.screen, 3);
	}
}
