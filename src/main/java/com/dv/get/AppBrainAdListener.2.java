package com.dv.get;

final class AppBrainAdListener implements com.appbrain.z {

    @Override
    public void a(final boolean adShowing) {
        // Logs a show or an error for the banner; on error the banner is also removed.
        String bannerTxt = !adShowing ? "92 Appbrain - error" : "91 Appbrain - show";
        DebugFlags.logBannerEvent(bannerTxt);

        if (!adShowing) {
            DebugFlags.removeAppbrainBanner();
        }
    }

    @Override
    public void a() {
        DebugFlags.logAdEvent("aBanner");
    }
}
