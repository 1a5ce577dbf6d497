package com.dv.get;

import android.widget.CompoundButton;

/**
 * Handles the plan dialog's mode check box. When the editor may override the plan and planFlag0 is
 * set, the value becomes the global preference and is saved under SCHD_MODE. Otherwise only the
 * editor's static value changes and nothing is persisted.
 */
class ModeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AEditor.PlanDialog editorSection;
	
	ModeCheckListener(AEditor.PlanDialog editorSection, AEditor editor) {
		this.editorSection = editorSection;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (editorSection.editor.canOverridePlan() && Pref.planFlag0) {
			Pref.schedMode = isChecked;
			AppUtils.savePref("SCHD_MODE", isChecked);
		} else {
			AEditor.schedMode = isChecked;
		}
		// The plan text is refreshed in both branches, so it reflects whichever value was changed.
		editorSection.editor.updatePlanText();
	}

}
