package com.dv.get;

import android.widget.CompoundButton;

class EditorWifiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AEditor.DownloadDialog owner;

    EditorWifiCheckListener(AEditor.DownloadDialog owner, AEditor editor) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // WIFI_FLAG is saved only when the editor is ready and downFlag0 is set. Otherwise only
        // AEditor.wifiFlag changes.
        if (owner.editor.canOverrideDown() && Pref.downFlag0) {
            Pref.wifiFlag = isChecked;
            AppUtils.saveBoolean("WIFI_FLAG", Pref.wifiFlag);
        } else
            AEditor.wifiFlag = isChecked;
        owner.editor.updateDownloadText();
    }
}
