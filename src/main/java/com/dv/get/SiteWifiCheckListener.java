/*
 * Checkbox handler in the site options dialog that copies the box state into ASite.wifiOnly; the
 * site argument is ignored and the dialog's own site is redrawn.
 */
package com.dv.get;

import android.widget.CompoundButton;

class SiteWifiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ASite.SiteOptionsDialog owner;

    SiteWifiCheckListener(ASite.SiteOptionsDialog owner, ASite site) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set in memory only; the download text is refreshed right away.
        ASite.wifiOnly = isChecked;
        owner.site.refreshDownloadText();
    }
}
