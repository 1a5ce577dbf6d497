package com.dv.get;

import android.widget.CompoundButton;

/**
 * Handles the plan dialog's repeat check box. When the editor may override the plan and planFlag0
 * is set, the value becomes the global preference and is saved under SCHD_REPE. Otherwise only the
 * editor's static value changes, unsaved.
 */
class RepeatCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AEditor.PlanDialog editorSection;
	
	RepeatCheckListener(AEditor.PlanDialog editorSection, AEditor editor) {
		this.editorSection = editorSection;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (editorSection.editor.canOverridePlan() && Pref.planFlag0) {
			Pref.schedRepeat = isChecked;
			AppUtils.savePref("SCHD_REPE", isChecked);
		} else {
			AEditor.schedRepeat = isChecked;
		}
		// The plan text is refreshed in both branches, so it reflects whichever value was changed.
		editorSection.editor.updatePlanText();
	}

}
