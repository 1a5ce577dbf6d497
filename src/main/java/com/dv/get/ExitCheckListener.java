package com.dv.get;

import android.widget.CompoundButton;

class ExitCheckListener implements CompoundButton.OnCheckedChangeListener{
			final AEditor.PlanDialog editorHolder;
			ExitCheckListener(AEditor.PlanDialog owner, AEditor aeditor){
				editorHolder=owner;
			}
			public void onCheckedChanged(CompoundButton arg0, boolean arg1){
				// With the schedule on and planFlag0 set, the choice is stored as SCHD_EXIT;
				// otherwise it only sets schedExit.
				if(editorHolder.editor.canOverridePlan() && Pref.planFlag0)AppUtils.putBoolean("SCHD_EXIT", 
											 Pref.schedExit=arg1);
				else AEditor.schedExit=arg1;
				editorHolder.editor.updatePlanText();
			}
		}
