/*
 * Handles the schedule flag checkbox in the plan dialog. After storing the choice, it refreshes
 * the plan text. It then enables or disables the two text fields and six check boxes from the
 * editor's isSchedOn. The editor argument is not kept; the editor is reached through the owning
 * dialog.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

class ScheduleFlagToggleListener implements OnCheckedChangeListener {

	final AEditor.PlanDialog owner;
	final EditText text;
	final EditText text1;
	final CheckBox box0;
	final CheckBox box1;
	final CheckBox box2;
	final CheckBox box3;
	final CheckBox box4;
	final CheckBox box5;

	ScheduleFlagToggleListener(AEditor.PlanDialog owner, AEditor editor,
			EditText text, final EditText text1, final CheckBox box0,
			final CheckBox box1, final CheckBox box2, final CheckBox box3,
			final CheckBox box4, final CheckBox box5) {

		this.owner = owner;
		this.text = text;
		this.text1 = text1;
		this.box0 = box0;
		this.box1 = box1;
		this.box2 = box2;
		this.box3 = box3;
		this.box4 = box4;
		this.box5 = box5;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Prefs are written directly only while a valid schedule is enabled. Otherwise the choice
		// is kept in schedOn, which the schedule switch restores when it is turned on.
		if (owner.editor.canOverridePlan() && Pref.planFlag0) {
			Pref.schedFlag = isChecked;
			AppUtils.putFlag("SCHD_FLAG", isChecked);
			AppUtils.refreshUi();
			// Only in this branch do the UI refresh and schedule re-apply run, since only here do
			// the live prefs change.
			AppUtils.applySchedule();
		} else {
			AEditor.schedOn = isChecked;
		}
		owner.editor.updatePlanText();
		// Enablement comes from isSchedOn, read after the store above, rather than straight from
		// isChecked. The same value is applied to all eight views.
		AppUtils.setViewEnabled(text, owner.editor.isSchedOn());
		AppUtils.setViewEnabled(text1, owner.editor.isSchedOn());
		AppUtils.setViewEnabled(box0, owner.editor.isSchedOn());
		AppUtils.setViewEnabled(box1, owner.editor.isSchedOn());
		AppUtils.setViewEnabled(box2, owner.editor.isSchedOn());
		AppUtils.setViewEnabled(box3, owner.editor.isSchedOn());
		AppUtils.setViewEnabled(box4, owner.editor.isSchedOn());
		AppUtils.setViewEnabled(box5, owner.editor.isSchedOn());
	}

}
