/*
 * Mirror of the first color-wizard listener for the second box. Here isChecked drives cat7Opt2 and
 * COLR_WIZE2, and the partner box and cat7Opt1 get the opposite value.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ColorWizardCheckListener2 implements CompoundButton.OnCheckedChangeListener {

	final ColorWizeDialogClick owner;
	final CheckBox check;

	ColorWizardCheckListener2(ColorWizeDialogClick owner, CheckBox check) {
		this.owner = owner;
		this.check = check;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Returns early while the partner listener is flipping this box, so the pair does not
		// loop.
		if (owner.prefs.busy)
			return;
		owner.prefs.busy = true;
		check.setChecked(!isChecked);
		owner.prefs.busy = false;
		Pref.cat7Opt2 = isChecked;
		Pref.cat7Opt1 = !isChecked;
		Pref.editor.putBoolean("COLR_WIZE2", isChecked).putBoolean("COLR_WIZE1", !isChecked).commit();
		owner.prefs.updateSummary(owner.screen, 7);
	}

}
