package com.dv.get;

import android.widget.CompoundButton;

class SiteCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final ASite.SiteOptionsDialog owner;

    SiteCheckListener2(ASite.SiteOptionsDialog owner, ASite site) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set in memory only; nothing is written to preferences.
        ASite.autoRestart = isChecked;
        owner.site.refreshDownloadText();
    }
}
