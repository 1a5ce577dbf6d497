/*
 * Stores the checkbox state in Pref.cat2Opt6 and under DOWN_NEXT5 in one expression, commits it,
 * then calls updateSummary with index 2.
 */
package com.dv.get;

import android.widget.CompoundButton;

class DownNext5Listener implements CompoundButton.OnCheckedChangeListener {
	final DialogPreferenceClick dialog;
	
	DownNext5Listener(DialogPreferenceClick dialog) {
		this.dialog = dialog;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		Pref.prefEditor.putBoolean("DOWN_NEXT5", Pref.cat2Opt6 = flag).commit();
		dialog.pref.updateSummary(dialog.screen, 2);
	}
}
