/*
 * If the editor can override and Pref.downNext0 is set, the state goes to the shared cat2Opt5 and
 * is saved as DOWN_NEXT4. Otherwise only AEditor.opt5Flag changes. The options text refreshes
 * either way.
 */
package com.dv.get;

import android.widget.CompoundButton;

class EditorFlagListenerA implements CompoundButton.OnCheckedChangeListener {
	final AEditor.FlagsDialog editorTab;
	
	EditorFlagListenerA(AEditor.FlagsDialog tabA, AEditor activity) {
		this.editorTab = tabA;
	}
	
	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		if(editorTab.editor.canOverride() && Pref.downNext0) {
			Pref.cat2Opt5 = flag;
			AppUtils.saveBoolean("DOWN_NEXT4", flag);
		} else {
			AEditor.opt5Flag = flag;
		}
		editorTab.editor.updateOptionsText();
	}
}
