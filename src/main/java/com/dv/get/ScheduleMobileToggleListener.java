package com.dv.get;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ScheduleMobileToggleListener implements OnCheckedChangeListener {

	final AEditor.PlanDialog owner;

	ScheduleMobileToggleListener(AEditor.PlanDialog owner, AEditor editor) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Same rule as the flag box: applied directly only while a valid schedule is enabled,
		// otherwise saved to schedMobile.
		if (owner.editor.canOverridePlan() && Pref.planFlag0) {
			Pref.scheduleMobile = isChecked;
			AppUtils.putFlag("SCHD_MOBI", isChecked);
		} else {
			AEditor.schedMobile = isChecked;
		}
		owner.editor.updatePlanText();
	}

}
