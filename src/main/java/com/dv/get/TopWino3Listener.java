/*
 * Saves the checkbox state in Pref.cat3Opt2 and under TOPW_WINO3 in one expression, commits it,
 * then calls updateSummary with index 3.
 */
package com.dv.get;

import android.widget.CompoundButton;

class TopWino3Listener implements CompoundButton.OnCheckedChangeListener {
	final PrefCheckDialogClickListener topWindow;
	
	TopWino3Listener(PrefCheckDialogClickListener topWindow) {
		this.topWindow = topWindow;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		Pref.prefEditor.putBoolean("TOPW_WINO3", Pref.cat3Opt2 = flag).commit();
		topWindow.pref.updateSummary(topWindow.screen, 3);
	}
	
}
