/*
 * If the editor can override and Pref.downNext0 is set, the state goes to the shared cat2Opt4 and
 * is saved as DOWN_NEXT3. Otherwise only AEditor.opt4Flag changes. The options text refreshes
 * either way.
 */
package com.dv.get;

import android.widget.CompoundButton;

class EditorFlagListenerC implements CompoundButton.OnCheckedChangeListener {
	final AEditor.FlagsDialog editorTab;
	
	EditorFlagListenerC(AEditor.FlagsDialog tabB, AEditor activity) {
		this.editorTab = tabB;
	}
	
	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		if(editorTab.editor.canOverride() && Pref.downNext0) {
			Pref.cat2Opt4 = flag;
			AppUtils.saveBoolean("DOWN_NEXT3", flag);
		} else {
			AEditor.opt4Flag = flag;
		}
		editorTab.editor.updateOptionsText();
	}
}
