/*
 * Click handler that passes DebugFlags.showLevel back into DebugFlags as the saved rate-ads level;
 * the clicked view is never read.
 */
package com.dv.get;

import android.view.View;

final class BackAdClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Stores the show level, then logs the banner event.
        DebugFlags.saveRateAdsLevel(DebugFlags.showLevel);
        DebugFlags.logBannerEvent("110 Disable - show");
    }
}
