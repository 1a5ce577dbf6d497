/*
 * If canOverrideDown and Pref.downFlag0 both hold, the checkbox sets the shared algorithm as 1 or
 * 0 through Pref.setAlgorithm. Otherwise only AEditor.algorithm changes. The download text
 * refreshes either way.
 */
package com.dv.get;

import android.widget.CompoundButton;

class EditorFlagListenerD implements CompoundButton.OnCheckedChangeListener {
	final AEditor.DownloadDialog editorTabB;
	
	EditorFlagListenerD(AEditor.DownloadDialog tabB, AEditor activity) {
		this.editorTabB = tabB;
	}

	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		if(editorTabB.editor.canOverrideDown() && Pref.downFlag0) {
			Pref.setAlgorithm(flag ? 1 : 0);
		} else {
			AEditor.algorithm = (flag ? 1 : 0);
		}
		editorTabB.editor.updateDownloadText();            
	}
}
