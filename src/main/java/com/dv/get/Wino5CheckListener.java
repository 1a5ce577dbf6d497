/*
 * Stores the fifth box as cat1Opt5 under NOTE_WINO_5, commits it synchronously, and refreshes
 * summary section 1.
 */
package com.dv.get;

import android.widget.CompoundButton;

class Wino5CheckListener implements CompoundButton.OnCheckedChangeListener {
	final CheckDialogPreferenceListener dialog;
	
	Wino5CheckListener(CheckDialogPreferenceListener dialog) {this.dialog = dialog;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
    							boolean isChecked) {
		Pref.prefEditor.putBoolean("NOTE_WINO_5", Pref.cat1Opt5 = isChecked).commit();
		dialog.pref.updateSummary(dialog.screen, 1);
	}
}
