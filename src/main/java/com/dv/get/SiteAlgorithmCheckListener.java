/*
 * Checkbox handler in the site options dialog that sets ASite.algorithm from the box and redraws
 * the download text through the dialog's site; the site argument is not stored.
 */
package com.dv.get;

import android.widget.CompoundButton;

class SiteAlgorithmCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ASite.SiteOptionsDialog owner;

    SiteAlgorithmCheckListener(ASite.SiteOptionsDialog owner, ASite site) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as 1 when checked and 0 when unchecked. It is kept in memory only.
        ASite.algorithm = isChecked ? 1 : 0;
        owner.site.refreshDownloadText();
    }
}
