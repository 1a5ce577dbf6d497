/*
 * Saves editShowLevel as the rate-ads level and logs a banner event when clicked.
 */
package com.dv.get;

import android.view.View;

class DisableEditShowClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        DebugFlags.saveRateAdsLevel(DebugFlags.editShowLevel);
        DebugFlags.logBannerEvent("110 Disable - edit show");
    }
}
