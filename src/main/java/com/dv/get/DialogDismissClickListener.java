/*
 * Click handler that dismisses the AlertDialog passed as the third constructor argument. The
 * picker and plan dialog arguments are not kept.
 */
package com.dv.get;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	
	final AlertDialog dialog;
	
	DialogDismissClickListener(AEditor.PlanDialog.TimePickerDialog picker, AEditor.PlanDialog dialog, AlertDialog dialog2) {
		this.dialog = dialog2;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
