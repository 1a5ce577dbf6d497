/*
 * Deletes the editor's document file off the calling thread, or its local file when docFile is
 * null. Only on a successful delete does it clear that reference, wait 100 ms and post message 1
 * to the handler. A failed delete posts nothing.
 */
package com.dv.get;

import android.os.Handler;

class FileDeleteThread extends Thread {
    final AEditor f;
    final Handler handler;

    FileDeleteThread(AEditor f, Handler handler) {
        this.f = f;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (f.docFile != null) {
            if (f.docFile.delete()) {
                f.docFile = null;
                AppUtils.sleep(100L);
                handler.sendEmptyMessage(1);
            }
        } else if (f.localFile != null) {
            if (f.localFile.delete()) {
                f.localFile = null;
                AppUtils.sleep(100L);
                handler.sendEmptyMessage(1);
            }
        }
    }
}
