/*
 * Click handler that closes Main's dialog and passes the shared static selection to
 * DownloadList.enqueueAll, so Main.selectedItems must still hold the choice when the button is
 * pressed.
 */
package com.dv.get;

import android.view.View;
import com.dv.get.download.DownloadList;

class RemoveWithFilesListener implements View.OnClickListener {
    final Main main;

    RemoveWithFilesListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.closeDialog();
        // The selection is cleared only after enqueueAll has used it, then all panels redraw.
        DownloadList.enqueueAll(Main.selectedItems);
        Main.clearSelectedItems();
        Main.refreshAllPanels();
    }
}
