package com.dv.get;

import android.view.View;

class SiteRefreshClickListener implements View.OnClickListener {
    final ASite site;

    SiteRefreshClickListener(ASite site) {
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        ASite.dismissDialog(site);
        // Closing without saving is scheduled after the dialog closes, not run here.
        site.postDelayedTask();
    }
}
