/*
 * Applies the time picked in a plan dialog. The time is written either to the global schedule
 * preferences or to the editor's own plan, and the views and schedule are then refreshed.
 */
package com.dv.get;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.dv.adm2.R;

class TimePickerClickListener implements View.OnClickListener {
    final AEditor.PlanDialog.TimePickerDialog timePickerDialog;
    final AlertDialog dialog;
    final TimePicker picker;
    final int titleRes;
    final EditText textField;

    TimePickerClickListener(AEditor.PlanDialog.TimePickerDialog timePickerDialog, AEditor.PlanDialog planDialog, AlertDialog dialog, TimePicker picker, int titleRes, EditText textField) {
		this.timePickerDialog = timePickerDialog;
		this.dialog = dialog;
		this.picker = picker;
		this.titleRes = titleRes;
		this.textField = textField;
	}

    @Override
    public void onClick(View v) {
			dialog.dismiss();

			// Zero-padded 24-hour text; for example 7 and 5 give "07:05".
			final String time =
				String.format("%02d:%02d",
					picker.getCurrentHour(),
					picker.getCurrentMinute());

			// The s253 title marks the start picker; any other title is treated as the stop time.
			if (titleRes == R.string.s253) {
				// The time goes to the saved global schedule only when the editor allows
				// overriding and planFlag0 is on; otherwise it stays in AEditor's plan fields.
				if ((timePickerDialog.planDialog.editor.canOverridePlan()) &&
					Pref.planFlag0) {
					Pref.scheduleStart = time;
					AppUtils.savePref("SCHD_START", time);
				} else {
					AEditor.planStart = time;
				}
			} else {
				if ((timePickerDialog.planDialog.editor.canOverridePlan()) &&
					Pref.planFlag0) {
					Pref.scheduleStop = time;
					AppUtils.savePref("SCHD_STOP", time);
				} else {
					AEditor.planStop = time;
				}
			}

			textField.setText(time);

			timePickerDialog.planDialog.editor.updatePlanText();


			// Runs after both stores and the text are updated, so the schedule sees the new time.
			AppUtils.updateSchedule();
		}
}
