/*
 * AppBrain banner callbacks. Unlike the other ad listeners, this one keeps no id and checks none,
 * so a result is never skipped as stale.
 */
package com.dv.get;

final class AppBrainBannerListener implements com.appbrain.BannerListener {

    @Override
    public void onAdRequestDone(final boolean adShowing) {
        // Logs a show or an error for the banner; on error the banner is also removed.
        String bannerTxt = !adShowing ? "92 Appbrain - error" : "91 Appbrain - show";
        DebugFlags.logBannerEvent(bannerTxt);

        if (!adShowing) {
            DebugFlags.removeAppbrainBanner();
        }
    }

    @Override
    public void onClick() {
        DebugFlags.logGaEvent("aBanner");
    }
}
