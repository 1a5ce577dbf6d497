/*
 * No button of the site editor's save prompt; it closes the prompt and leaves the exit to ASite's
 * delayed task.
 */
package com.dv.get;

import android.view.View;

class SiteDiscardClickListener implements View.OnClickListener {
    final ASite site;

    SiteDiscardClickListener(ASite site) {
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        ASite.dismissDialog(site);
        // Closing without saving is scheduled after the dialog closes, not run here.
        site.postDelayedTask();
    }
}
