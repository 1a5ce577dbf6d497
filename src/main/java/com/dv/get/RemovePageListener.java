/*
 * Closes Main's dialog, then hands the whole page to DownloadList.stopAndRemove with -1 as its
 * last argument, and empties Main's static selection afterwards.
 */
package com.dv.get;

import android.view.View;
import com.dv.get.download.DownloadList;

class RemovePageListener implements View.OnClickListener {
    final Main main;

    RemovePageListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.closeDialog();
        // Acts on the current page mode and type filter, not on the selection.
        DownloadList.stopAndRemove(Main.fullMode, Main.typeFilter, -1);
        Main.clearSelectedItems();
    }
}
