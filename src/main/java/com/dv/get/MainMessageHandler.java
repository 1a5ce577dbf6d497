/*
 * Builds a ListLoader over the prepared items on the thread that owns this handler.
 */
package com.dv.get;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class MainMessageHandler extends Handler {
    final ListClickListener owner;
    final ArrayList items;

    MainMessageHandler(ListClickListener l, ArrayList items) {
        super();
        owner = l;
        this.items = items;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is ignored; each message replaces main.listLoader with a new loader
        // over the same items.
        owner.main.listLoader = owner.main.new ListLoader(items);
    }
}
