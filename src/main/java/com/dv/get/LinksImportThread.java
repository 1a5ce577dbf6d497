/*
 * Imports a list of links off the calling thread, then signals the given handler.
 */
package com.dv.get;

import android.os.Handler;

import java.util.ArrayList;

class LinksImportThread extends Thread {
    final ArrayList items;
    final Handler handler;

    LinksImportThread(ListClickListener l, ArrayList items, Handler h) {
        super();
        this.items = items;
        handler = h;
    }

    @Override
    public void run() {
        AppUtils.sleep(50L);
        DataTransfer.importLinks(items);
        // The message is sent only after importLinks returns, so the handler's work runs after the
        // import.
        handler.sendEmptyMessage(50);
    }
}
