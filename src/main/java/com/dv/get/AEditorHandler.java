package com.dv.get;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what, refreshes the editor for its edited item.
 */
class AEditorHandler extends Handler {
    final AEditor f;

    AEditorHandler(AEditor f) {
        this.f = f;
    }

    @Override
    public void handleMessage(Message msg) {
        AEditor.refreshEditor(f, f.editedItem);
    }
}
