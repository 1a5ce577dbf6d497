package com.dv.get;

import android.view.View;
import android.widget.RelativeLayout;

class ClearLayoutClickListener implements View.OnClickListener {
    final RelativeLayout layout;

    ClearLayoutClickListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        DebugFlags.disableMainAds();
        DebugFlags.setRateAdsLevel(6);
        // Views are removed and visibility is set to View.GONE, so the layout takes no space.
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }
}
