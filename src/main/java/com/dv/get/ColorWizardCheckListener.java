/*
 * Keeps two color-wizard preferences opposite to each other. When its box changes, it sets the
 * paired box to the reverse, stores COLR_WIZE3 = b and COLR_WIZE4 = !b, and refreshes summary 7.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ColorWizardCheckListener implements CompoundButton.OnCheckedChangeListener{
			final
	 ColorWizeDialogClick wizard;
			final
	 CheckBox box;

 ColorWizardCheckListener(ColorWizeDialogClick colorWizeDialogClick, CheckBox checkBox) {
	this.wizard = colorWizeDialogClick;
	this.box = checkBox;
}

	@Override
	public void onCheckedChanged(CompoundButton c, boolean b) {

		// The shared busy flag keeps the setChecked call below from re-running this logic through
		// the paired box's listener.
		if (wizard.prefs.busy) {
			return;
		}

		wizard.prefs.busy = true;

		box.setChecked(!b);

		wizard.prefs.busy = false;

		// commit writes at once, so the stored values match the static Pref fields set in the same
		// expression.
		Pref.editor
			.putBoolean("COLR_WIZE3",
				Pref.cat7Opt3 = b)
			.putBoolean("COLR_WIZE4",
				Pref.cat7Opt4 = !b)
			.commit();

		wizard.prefs.updateSummary(wizard.screen, 7);
	}
}
