/*
 * Saves the box's state to Pref.cat1Opt3 and under NOTE_WINO_4, then calls updateSummary with 1 on
 * the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class WinoOption4Listener implements CompoundButton.OnCheckedChangeListener {
	final CheckDialogPreferenceListener owner;

	WinoOption4Listener(CheckDialogPreferenceListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean state) {
		Pref.cat1Opt3 = state;
		Pref.editor.putBoolean("NOTE_WINO_4", state).commit();
		owner.pref.updateSummary(owner.screen, 1);
	}
}
