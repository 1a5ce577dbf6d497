package com.dv.get;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class EditorMessageHandler extends Handler {
    final RangeGenerateClickListener owner;
    final ArrayList items;

    EditorMessageHandler(RangeGenerateClickListener l, ArrayList items) {
        super();
        owner = l;
        this.items = items;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message builds the ImportDialog over the prepared items, on the thread that created
        // this handler.
        owner.editor.importDialog = owner.editor.new ImportDialog(items);
    }
}
