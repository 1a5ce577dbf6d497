package com.dv.get;

import android.view.View;

final class DisableShowClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Stores the show level, then logs the banner event.
        DebugFlags.setRateAdsLevel(DebugFlags.showLevel);
        DebugFlags.logBannerEvent("110 Disable - show");
    }
}
