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
        // The pending document wins over the pending file; only a successful delete clears it and,
        // after 100 ms, sends message 1.
        if (f.pendingDocument != null) {
            if (f.pendingDocument.delete()) {
                f.pendingDocument = null;
                AppUtils.sleep(100L);
                handler.sendEmptyMessage(1);
            }
        } else if (f.pendingFile != null) {
            if (f.pendingFile.delete()) {
                f.pendingFile = null;
                AppUtils.sleep(100L);
                handler.sendEmptyMessage(1);
            }
        }
    }
}
