/*
 * Routes the alarm checkbox state. When the editor can override the plan and Pref.planFlag0 is
 * set, the state is saved as a global preference and the schedule is refreshed. Otherwise only
 * AEditor's static flag changes. The plan text is redrawn in both cases.
 */
package com.dv.get;

import android.widget.CompoundButton;

class AlarmFlagListener implements CompoundButton.OnCheckedChangeListener {
    final AEditor.PlanDialog f;

    AlarmFlagListener(AEditor.PlanDialog f, AEditor editor) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        if (f.editor.canOverridePlan() && Pref.planFlag0) {
            Pref.schedAlarm = checked;
            AppUtils.saveFlag("SCHD_ALARM", checked);
            AppUtils.refreshSchedule();
        } else {
            AEditor.schedAlarm = checked;
        }

        f.editor.updatePlanText();
    }
}
