/*
 * Stores the checkbox state in Pref.cat2Opt4 and under DOWN_NEXT3 in one expression, commits it,
 * then calls updateSummary with index 2.
 */
package com.dv.get;

import android.widget.CompoundButton;

class DownNext3Listener implements CompoundButton.OnCheckedChangeListener {
	final DialogPreferenceClick dialog;
	
	DownNext3Listener(DialogPreferenceClick dialog) {
		this.dialog = dialog;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		Pref.prefEditor.putBoolean("DOWN_NEXT3", Pref.cat2Opt4 = flag).commit();
		dialog.pref.updateSummary(dialog.screen, 2);
	}
}
