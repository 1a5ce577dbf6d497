/*
 * Handles the switch that turns the plan schedule on or off. When it is switched off, the dialog's
 * current values are saved in AEditor's static fields, and Pref gets fixed defaults. When it is
 * switched on, Pref is filled from those saved values. All ten schedule keys are then committed
 * together, and the plan text, UI and schedule are refreshed. The other schedule listeners write
 * to the same AEditor fields while the schedule is off, so their choices apply here.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;


class ScheduleToggleListener implements OnCheckedChangeListener {

	final AEditor.PlanDialog owner;
	final EditText startText;
	final EditText stopText;
	final CheckBox box0;
	final CheckBox box1;
	final CheckBox box2;
	final CheckBox box3;
	final CheckBox box4;
	final CheckBox box5;
	final CheckBox box6;

	ScheduleToggleListener(AEditor.PlanDialog owner, AEditor editor,
			EditText startText, final EditText stopText, final CheckBox box0,
			final CheckBox box1, final CheckBox box2, final CheckBox box3,
			final CheckBox box4, final CheckBox box5, final CheckBox box6) {

		this.owner = owner;
		this.startText = startText;
		this.stopText = stopText;
		this.box0 = box0;
		this.box1 = box1;
		this.box2 = box2;
		this.box3 = box3;
		this.box4 = box4;
		this.box5 = box5;
		this.box6 = box6;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// planFlag is the inverse of the switch and marks the switched-off state.
		AEditor.planFlag = !isChecked;
		// The fields are read only when switching off. Switching on reuses the values saved then,
		// or those written since by the other listeners.
		if (AEditor.planFlag) {
			AEditor.planStart = startText.getText().toString();
			AEditor.planStop = stopText.getText().toString();
			AEditor.schedOn = box0.isChecked();
			AEditor.schedMobile = box1.isChecked();
			AEditor.schedWifi = box2.isChecked();
			AEditor.schedMode = box3.isChecked();
			AEditor.schedRepeat = box4.isChecked();
			AEditor.schedExit = box5.isChecked();
			AEditor.schedAlarm = box6.isChecked();
		}
		Pref.planFlag0 = isChecked;
		// Switched off gives start 00:01, stop 07:59, schedRepeat true and every other flag false.
		// Switched on with a saved start of 22:00, scheduleStart becomes 22:00.
		Pref.scheduleStart = isChecked ? AEditor.planStart : "00:01";
		Pref.scheduleStop = isChecked ? AEditor.planStop : "07:59";
		Pref.schedFlag = isChecked ? AEditor.schedOn : false;
		Pref.scheduleMobile = isChecked ? AEditor.schedMobile : false;
		Pref.schedWifi = isChecked ? AEditor.schedWifi : false;
		Pref.schedMode = isChecked ? AEditor.schedMode : false;
		Pref.schedRepeat = isChecked ? AEditor.schedRepeat : true;
		Pref.schedExit = isChecked ? AEditor.schedExit : false;
		Pref.schedAlarm = isChecked ? AEditor.schedAlarm : false;

		// All ten values go out in one commit, so the stored schedule is never half updated by
		// this method.
		AppUtils.prefsEditor().putBoolean("PLAN_FLAG0", Pref.planFlag0).putString(
				"SCHD_START", Pref.scheduleStart).putString("SCHD_STOP",
				Pref.scheduleStop).putBoolean("SCHD_FLAG", Pref.schedFlag).putBoolean(
				"SCHD_MOBI", Pref.scheduleMobile).putBoolean("SCHD_WIFI", Pref.schedWifi)
				.putBoolean("SCHD_MODE", Pref.schedMode).putBoolean("SCHD_REPE",
						Pref.schedRepeat).putBoolean("SCHD_EXIT", Pref.schedExit)
				.putBoolean("SCHD_ALARM", Pref.schedAlarm).commit();
		owner.editor.updatePlanText();
		AppUtils.refreshUi();
		AppUtils.applySchedule();
	}

}
