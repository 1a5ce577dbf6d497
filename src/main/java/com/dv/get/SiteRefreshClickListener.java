package com.dv.get;

import android.view.View;

class SiteRefreshClickListener implements View.OnClickListener {
    final ASite site;

    SiteRefreshClickListener(ASite site) {
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        site.closeMenu();
        // The refresh is scheduled after the menu closes, not run here.
        site.scheduleDelayedRefresh();
    }
}
