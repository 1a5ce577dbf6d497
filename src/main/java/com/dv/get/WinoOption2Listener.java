/*
 * Saves the box's state to Pref.cat1Opt4 and under NOTE_WINO_2, then calls updateSummary with 1 on
 * the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class WinoOption2Listener implements CompoundButton.OnCheckedChangeListener {
	final CheckDialogPreferenceListener owner;

	WinoOption2Listener(CheckDialogPreferenceListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean state) {
		Pref.cat1Opt4 = state;
		Pref.editor.putBoolean("NOTE_WINO_2", state).commit();
		owner.pref.updateSummary(owner.screen, 1);
	}
}
