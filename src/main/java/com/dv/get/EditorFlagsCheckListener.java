/*
 * Switches the download options between the shared Pref values and the editor's own values.
 * Checking copies AEditor's algorithm, restart and wifi values into Pref. Unchecking first
 * captures the three checkboxes into AEditor, then clears the Pref values.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class EditorFlagsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AEditor.DownloadDialog editorTabB;
	final CheckBox autoCheck;
	final CheckBox restartCheck;
	final CheckBox wifiCheck;
	
	EditorFlagsCheckListener(AEditor.DownloadDialog tabB, AEditor activity, CheckBox autoCheck, CheckBox restartCheck, CheckBox wifiCheck) {
		this.editorTabB = tabB;
		this.autoCheck = autoCheck;
		this.restartCheck = restartCheck;
		this.wifiCheck = wifiCheck;
	}
	
	@Override public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		// downFlag is always the inverse of the checkbox.
		AEditor.downFlag = !flag;
		if(AEditor.downFlag) {
			// keep the per-download values before switching to the shared ones
			AEditor.algorithm = (autoCheck.isChecked() ? 1 : 0);
			AEditor.restartFlag = (restartCheck.isChecked());
			AEditor.wifiFlag = (wifiCheck.isChecked());
		}
		Pref.downFlag0 = flag;
		// Example: unchecking makes downFlag true and algorithm follow autoCheck, while Pref gets
		// algorithm 0 and autoStart and wifiFlag false.
		Pref.setAlgorithm(flag ? AEditor.algorithm : 0);
		Pref.autoStart = flag ? AEditor.restartFlag : false;
		Pref.wifiFlag = flag ? AEditor.wifiFlag : false;
		// All three booleans go into one editor and are written with a single commit.
		AppUtils.getEditor().putBoolean("DOWN_FLAG0", Pref.downFlag0)
			.putBoolean("DOWN_RESTART", Pref.autoStart)
			.putBoolean("WIFI_FLAG", Pref.wifiFlag)
			.commit();
		editorTabB.editor.updateDownloadText();
	}
}
