/*
 * Flips the melody panel between its internal and external lists. It stops playback, refills the
 * adapter, reselects the current melody, relabels the load button and saves the choice as
 * EXTERNAL_STORAGE_MELODIES.
 */
package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

import java.util.ArrayList;

class ListToggleListener implements View.OnClickListener {
	final Pref.MelodyPreference panel;
	
	ListToggleListener(Pref.MelodyPreference panel) {
		this.panel = panel;
	}

	@Override public void onClick(View v) {
		panel.stopPlayback();
		panel.externalFlag = !panel.externalFlag;
		final ArrayList<Pref.MelodyPreference.Melody> newMelodies = panel.externalFlag ? panel.externalMelodies : panel.melodies;
		panel.adapter.items.clear();
		panel.adapter.items.addAll(newMelodies);
		panel.adapter.notifyDataSetChanged();
		// If no melody's value compares equal to currentValue, index 0 is shown, but
		// panel.selected keeps the melody it held before.
		int selectedIndex = 0;
		for (Pref.MelodyPreference.Melody m : newMelodies)
			if (m.value.compareTo(panel.currentValue) == 0) {
				selectedIndex = newMelodies.indexOf(m);
				panel.selected = m;
				break;
			}
		panel.melodyList.setSelection(selectedIndex);
		
		AppUtils.setTextRes(panel.loadButton, !panel.externalFlag ? R.string.s249 : R.string.s248);
		AppUtils.saveBoolean("EXTERNAL_STORAGE_MELODIES", panel.externalFlag);
	}
}
