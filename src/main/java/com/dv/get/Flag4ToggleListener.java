/*
 * Stores the checkbox state in Pref.flag4 and under EXPR_FLAG4, then lets the filter dialog
 * refresh its OK button.
 */
package com.dv.get;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class Flag4ToggleListener implements OnCheckedChangeListener {

	final Main.FilterDialog dialog;

	Flag4ToggleListener(Main.FilterDialog dialog, Main main) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Pref.flag4 = isChecked;
		AppUtils.putFlag("EXPR_FLAG4", isChecked);
		dialog.refreshOkButton();
	}

}
