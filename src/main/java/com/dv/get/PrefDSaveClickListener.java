/*
 * Saves the chosen melody as the new default, persists it, closes the dialog, updates the summary
 * and stops playback.
 */
package com.dv.get;

import android.view.View;

class PrefDSaveClickListener implements View.OnClickListener {
	final Pref.MelodyPreference item;

	PrefDSaveClickListener(Pref.MelodyPreference item) {this.item = item;}

	@Override
	public void onClick(View view) {
		// substring(0) returns the same string content, so defaultValue takes currentValue.
		item.defaultValue = item.currentValue.substring(0);
		item.persistString(item.defaultValue);
		item.pref.dismissDialog();
		item.updateSummary();
		item.stopMelody();
	}
}
