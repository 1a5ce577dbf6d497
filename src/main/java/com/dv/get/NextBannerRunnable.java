/*
 * A Runnable that moves the banner flow one step through DebugFlags, passing false to both calls.
 */
package com.dv.get;

class NextBannerRunnable implements Runnable {
    @Override
    public void run() {
        // Logs the attempt, then runs the throttle check and the queue step, in that order.
        DebugFlags.logBannerEvent("06 Main - try");
        DebugFlags.isBannerReloadThrottled(false);
        DebugFlags.showNextFromQueue(false);
    }
}
