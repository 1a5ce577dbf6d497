/*
 * Click handler that closes Main's dialog and passes the selected items to DownloadList.launchAll;
 * the selection lives in Main's static fields, so it must still be set when clicked.
 */
package com.dv.get;

import android.view.View;
import com.dv.get.download.DownloadList;

class RestartSelectionListener implements View.OnClickListener {
    final Main main;

    RestartSelectionListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.closeDialog();
        // The selection is cleared only after launchAll has used it, then all panels redraw.
        DownloadList.launchAll(Main.selectedItems);
        Main.clearSelectedItems();
        Main.refreshAllPanels();
    }
}
