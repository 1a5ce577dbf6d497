/*
 * Checkbox handler in the site options dialog: it copies the box state into ASite.autoRestart and
 * redraws the dialog's site download text; the site argument is unused.
 */
package com.dv.get;

import android.widget.CompoundButton;

class SiteRestartCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ASite.SiteOptionsDialog owner;

    SiteRestartCheckListener(ASite.SiteOptionsDialog owner, ASite site) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set in memory only; nothing is written to preferences.
        ASite.autoRestart = isChecked;
        owner.site.refreshDownloadText();
    }
}
