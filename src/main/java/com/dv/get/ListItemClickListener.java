/*
 * Makes the tapped melody the panel's selection and plays its value.
 */
package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final Pref.MelodyPreference panel;
	
	ListItemClickListener(Pref.MelodyPreference panel) {
		this.panel = panel;
	}

	@Override public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {
		panel.selected = (Pref.MelodyPreference.Melody) panel.adapter.getItem(position);
		// If getItem gives null, currentValue keeps its old value and nothing plays, but the list
		// is still refreshed.
		if(panel.selected != null) {
			panel.currentValue = panel.selected.value;
			AppUtils.playMelody(panel.currentValue);
		}
		panel.adapter.notifyDataSetChanged();
	}
}
