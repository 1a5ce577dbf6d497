/*
 * Saves or keeps the restart choice from the download dialog, then refreshes the download text.
 */
package com.dv.get;

import android.widget.CompoundButton;

class EditorDownRestartCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AEditor.DownloadDialog owner;

    EditorDownRestartCheckListener(AEditor.DownloadDialog owner, AEditor editor) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The saved DOWN_RESTART default changes only here; otherwise only AEditor.restartFlag
        // changes, and it is not saved.
        if (owner.editor.canOverrideDown() && Pref.downFlag0) {
            Pref.autoStart = isChecked;
            AppUtils.saveBoolean("DOWN_RESTART", Pref.autoStart);
        } else
            AEditor.restartFlag = isChecked;
        owner.editor.updateDownloadText();
    }
}
