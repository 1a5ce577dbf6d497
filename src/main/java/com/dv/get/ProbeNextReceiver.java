/*
 * Moves the probe queue on by one item per broadcast. It writes the results of the item just run,
 * Main.contextItem, back to the entry it was copied from, then takes the next entry of
 * Main.contextList, starts a copy of it on a DownloadThread and refreshes the adapter.
 * Main.contextItem and Main.contextList are the shared state: a null contextList means nothing is
 * queued, and contextItem holds the copy that is running.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadThread;

class ProbeNextReceiver extends BroadcastReceiver
{
    /**
     * Used only to refresh its adapter at the end of every broadcast.
     */
    final Main main;

    ProbeNextReceiver(Main m)
    {
        super();
        main = m;
    }

    @Override
    public void onReceive(Context con, Intent in)
    {
        // First write the finished copy's results back to parentItem, the queue entry it was
        // copied from.
        if (Main.contextItem != null) {
            // Anything thrown by these writes is swallowed, so a bad item never stops the queue
            // from advancing.
            try {
                // State 4 disables the original; any other state resets the copy to 0 and copies
                // size and name back.
                if (Main.contextItem.state == 4) {
                    Main.contextItem.parentItem.isEnabled = false;
                }
                else {
                    // Only the copy is reset to 0; the parent's own state is left as it was.
                    Main.contextItem.state = 0;

                    // A zero size never overwrites the parent's size.
                    if (Main.contextItem.totalSize != 0) {
                        Main.contextItem.parentItem.totalSize = Main.contextItem.totalSize;
                    }

                    // The label becomes the file name only if it is non-empty, fileType is 0 and
                    // getFileType knows its type.
                    if (
                        (Main.contextItem.label.length() != 0) &&
                        (Main.contextItem.fileType == 0) &&
                        (AppUtils.getFileType(Main.contextItem.label) != 0)
                    ) {
                        Main.contextItem.parentItem.fileName = Main.contextItem.label;
                    }
                }
            }
            catch (Throwable ignored) {}
        }

        // The slot is cleared even if the write-back threw, before the next item is taken.
        Main.contextItem = null;

        if (Main.contextList != null) {
            if (Main.contextList.size() != 0) {
                try {
                    // Runs a copy of the queue head, parsed from its record and linked back to the
                    // original through parentItem.
                    Main.contextItem = Main.contextList.get(0);
                    // Head A is the original. A fresh item B is parsed from A's record, and each
                    // becomes the other's parentItem; contextItem then points at B. Results
                    // written back on a later broadcast therefore land on A.
                    Main.contextItem.parentItem = new DownloadItem2();
                    Main.contextItem.parentItem.parseRecord(Main.contextItem.toRecord());
                    Main.contextItem.parentItem.parentItem = Main.contextItem;
                    Main.contextItem = Main.contextItem.parentItem;
                    // The entry is removed only after the copy is built.
                    Main.contextList.remove(0);

                    // The thread is given the copy, so the list entry keeps its fields until the
                    // write-back above.
                    new DownloadThread(Main.contextItem).begin();
                }
                catch (Throwable ignored) {
                    // Any failure while starting drops the rest of the queue.
                    Main.contextList = null;
                }
            }
            else {
                // An empty queue is reset to null, so later broadcasts skip this block.
                Main.contextList = null;
            }
        }

        // The refresh runs on every broadcast, whether or not a new item started.
        main.adapter.refresh();
    }
}
