package com.dv.get;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what, hides the file-exists panel.
 */
class AEditorHandler extends Handler {
    final AEditor f;

    AEditorHandler(AEditor f) {
        this.f = f;
    }

    @Override
    public void handleMessage(Message msg) {
        f.hidePanel(f.fileDupPanel);
    }
}
