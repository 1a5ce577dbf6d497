/*
 * Worker thread that goes through a list of download items and handles each one whose status is 0.
 * For each, it cancels the notification, stops the item if it is running and deletes its file.
 * With keep set, the item is reset and restarted. Without keep, the item is dropped from
 * DownloadList, and the rows of all handled items are deleted together at the end.
 */
package com.dv.get.download;

import com.dv.get.AppUtils;

import java.util.ArrayList;

final class BatchThread extends Thread {

    final ArrayList items, processed;
    final boolean keep;

    BatchThread(ArrayList items, ArrayList processed, boolean keep) {
        this.items = items;
        this.processed = processed;
        this.keep = keep;
    }

    public void run() {
        for (Object item : items) {
            DownloadItem2 task = (DownloadItem2) item;
            // Items already busy with another status are skipped and never added to processed.
            if (task.status != 0) continue;
            processed.add(task);
            task.cancelNotification();
            task.status = keep ? 5 : 4;
            // The 2.2 s wait happens only when resetState actually stopped a running item.
            if (task.resetState()) AppUtils.delay(2200);
            task.deleteFile();
            // Status must be back to 0 before resetCounters, because the start2 call inside it
            // refuses any item whose status is not 0.
            task.status = 0;
            if (keep) {
                task.resetCounters();
            } else {
                AppUtils.onItemStopped(task);
                DownloadList.remove(task);
            }
        }
        if (!keep) Database.startLinkDelete(processed);
    }
}
