/*
 * Handles one box of a two-box pair: it sets the other box to the opposite state, stores the
 * choice as two opposite flags, and refreshes the summary of category 7.
 */
package com.dv.get;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class ColorWizeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ColorWizeDialogClick parent;
	final CheckBox checkBox;


	ColorWizeCheckListener(ColorWizeDialogClick p, CheckBox b) {
		parent = p;
		checkBox = b;
	}


	@Override
	public void onCheckedChanged(CompoundButton check, boolean value) {
		if (parent.prefs.busy) {
			return;
		}
		// setChecked on the paired box fires that box's listener, so busy is raised around the
		// call for any listener that checks it.
		parent.prefs.busy = true;
		checkBox.setChecked(!value);
		parent.prefs.busy = false;

		SharedPreferences.Editor editor = Pref.editor;
		// Each assignment inside the call updates the static flag and the stored key together, and
		// commit writes them at once.
		editor.putBoolean("COLR_WIZE4", Pref.cat7Opt4 = value)
				   .putBoolean("COLR_WIZE3", Pref.cat7Opt3 = !value).commit();

		parent.prefs.updateSummary(parent.screen, 7);
	}
}
