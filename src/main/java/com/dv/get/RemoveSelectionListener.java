/*
 * Click handler for a confirmation dialog: after closing it, the selected items go to
 * DownloadList.stopAll, and Main's shared static selection is reset for the next action.
 */
package com.dv.get;

import android.view.View;
import com.dv.get.download.DownloadList;

class RemoveSelectionListener implements View.OnClickListener {
    final Main main;

    RemoveSelectionListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.closeDialog();
        // The selection is cleared only after stopAll has used it, then all panels redraw.
        DownloadList.stopAll(Main.selectedItems);
        Main.clearSelectedItems();
        Main.refreshAllPanels();
    }
}
