/*
 * Reloads the Admax banner when a scheduled refresh fires, but only while Main is active and the
 * banner is still the one this task was made for.
 */
package com.dv.get;

import com.dv.get.all.CrashHandler;

final class AdmaxBannerRefreshTask implements Runnable {
    final int hash;

    AdmaxBannerRefreshTask(int hash) {
        this.hash = hash;
    }

    @Override
    public void run() {
        // Acts only while the app is active and the banner is still the one this task was made
        // for, matched by hash.
        if (Main.active && DebugFlags.admaxBanner != null && hash == DebugFlags.admaxBanner.hashCode()) {
            // indexOfChild returns -1 once the banner is no longer a child of adLayout, so a
            // banner taken off the screen is not reloaded; a load that throws is reported, and the
            // banner is destroyed before the queue moves on.
            if (DebugFlags.adLayout != null && DebugFlags.adLayout.indexOfChild(DebugFlags.admaxBanner) != -1) {
                try {
                    DebugFlags.admaxBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                } catch (Throwable t) {
                    CrashHandler.report(t, false, "i");

                    DebugFlags.destroyAdmaxBanner();
                    DebugFlags.showNextFromQueue(false);
                }
            }
        }
    }
}
