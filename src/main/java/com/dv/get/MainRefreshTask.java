/*
 * Reposts itself every 250 ms on main.tickHandler.
 */
package com.dv.get;

/**
 * Redraws the lists and tab counts every tick while the screen is shown. While a list is being
 * dragged, or right after the selection menu changes, it waits until the list is idle again or
 * DownloadAdapter.pendingState passes READY_AFTER.
 */
class MainRefreshTask implements Runnable {
    final Main main;

    MainRefreshTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        // A null tickHandler ends the loop, because nothing reposts the task after this return.
        if (main.tickHandler == null) return;
        if (Main.active) {
            // For example, while listReady is false pendingState grows by one per tick, so the
            // redraw comes on the first tick after it passes READY_AFTER. Setting listReady then
            // lets every later tick redraw at once.
            if (Main.listReady || Main.DownloadAdapter.pendingState > Main.DownloadAdapter.READY_AFTER) {
                Main.listReady = true;
                Main.DownloadAdapter.pendingState = 0;
                main.refreshLists();
                main.updateTabs();
            } else {
                Main.DownloadAdapter.pendingState++;
            }
        }
        // This is reposted even while inactive, so polling goes on until tickHandler is null.
        main.tickHandler.postDelayed(this, 250);
    }
}
