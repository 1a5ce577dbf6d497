package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

import base.app.core.util.SupportUtil;

/**
 * Master switch for the schedule. Turning it off stores the dialog's entries and writes fixed
 * values. Turning it on restores the stored entries.
 */
class ScheduleToggleListener implements OnCheckedChangeListener {

	final AEditor.PlanDialog owner;
	final EditText urlText;
	final EditText nameText;
	final CheckBox box0;
	final CheckBox box1;
	final CheckBox box2;
	final CheckBox box3;
	final CheckBox box4;
	final CheckBox box5;
	final CheckBox box6;

	ScheduleToggleListener(AEditor.PlanDialog owner, AEditor editor,
			EditText urlText, final EditText nameText, final CheckBox box0,
			final CheckBox box1, final CheckBox box2, final CheckBox box3,
			final CheckBox box4, final CheckBox box5, final CheckBox box6) {

		this.owner = owner;
		this.urlText = urlText;
		this.nameText = nameText;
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
		AEditor.planDisabled = !isChecked;
		// The snapshot is taken before the prefs are overwritten, so switching back on restores
		// what was entered.
		if (AEditor.planDisabled) {
			AEditor.planStart = SupportUtil.textOf(urlText);
			AEditor.planStop = SupportUtil.textOf(nameText);
			AEditor.savedDay0 = box0.isChecked();
			AEditor.savedDay1 = box1.isChecked();
			AEditor.savedDay2 = box2.isChecked();
			AEditor.savedDay3 = box3.isChecked();
			AEditor.savedDay4 = box4.isChecked();
			AEditor.savedDay5 = box5.isChecked();
			AEditor.savedDay6 = box6.isChecked();
		}
		Pref.planFlag0 = isChecked;
		// Values while off: start "00:01", stop "07:59", schedRepeat true, and every other flag
		// false.
		Pref.scheduleStart = isChecked ? AEditor.planStart : "00:01";
		Pref.scheduleStop = isChecked ? AEditor.planStop : "07:59";
		Pref.schedFlag = isChecked ? AEditor.savedDay0 : false;
		Pref.scheduleMobile = isChecked ? AEditor.savedDay1 : false;
		Pref.schedWifi = isChecked ? AEditor.savedDay2 : false;
		Pref.schedMode = isChecked ? AEditor.savedDay3 : false;
		Pref.schedRepeat = isChecked ? AEditor.savedDay4 : true;
		Pref.schedExit = isChecked ? AEditor.savedDay5 : false;
		Pref.schedAlarm = isChecked ? AEditor.savedDay6 : false;

		// All ten entries go into a single commit, so the stored prefs match the static fields set
		// just above.
		AppUtils.prefsEditor().putBoolean("PLAN_FLAG0", Pref.planFlag0).putString(
				"SCHD_START", Pref.scheduleStart).putString("SCHD_STOP",
				Pref.scheduleStop).putBoolean("SCHD_FLAG", Pref.schedFlag).putBoolean(
				"SCHD_MOBI", Pref.scheduleMobile).putBoolean("SCHD_WIFI", Pref.schedWifi)
				.putBoolean("SCHD_MODE", Pref.schedMode).putBoolean("SCHD_REPE",
						Pref.schedRepeat).putBoolean("SCHD_EXIT", Pref.schedExit)
				.putBoolean("SCHD_ALARM", Pref.schedAlarm).commit();
		// Controls are updated only after the commit, so they see the new values.
		owner.owner.updateControls();
		AppUtils.refreshUi();
	}

}
