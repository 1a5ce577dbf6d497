/*
 * If the editor can override and Pref.downNext0 is set, the state goes to the shared cat2Opt6 and
 * is saved as DOWN_NEXT5. Otherwise only AEditor.opt6Flag changes. The options text refreshes
 * either way.
 */
package com.dv.get;

import android.widget.CompoundButton;

class EditorFlagListenerB implements CompoundButton.OnCheckedChangeListener {
	final AEditor.FlagsDialog editorTab;
	
	EditorFlagListenerB(AEditor.FlagsDialog tabB, AEditor activity) {
		this.editorTab = tabB;
	}
	
	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		if(editorTab.editor.canOverride() && Pref.downNext0) {
			Pref.cat2Opt6 = flag;
			AppUtils.saveBoolean("DOWN_NEXT5", flag);
		} else {
			AEditor.opt6Flag = flag;
		}
		editorTab.editor.updateOptionsText();
	}
}
