/*
 * Moves the selected items one row in the list chosen by Main.fullMode and Main.typeFilter, then
 * redraws every panel. The down flag is fixed at construction and picks the direction.
 */
package com.dv.get;

import android.view.View;
import com.dv.get.download.DownloadList;

/**
 * The bottom bar's Down and Up: the selection moves one row, as with the full menu's items.
 */
class MainMoveClickListener implements View.OnClickListener {
    final boolean down;

    MainMoveClickListener(boolean down) {
        this.down = down;
    }

    @Override
    public void onClick(View view) {
        if (down)
            DownloadList.moveDown(Main.fullMode, Main.typeFilter, Main.selectedItems, false);
        else
            DownloadList.moveUp(Main.fullMode, Main.typeFilter, Main.selectedItems, false);
        // Panels refresh after either move so that the new order shows at once.
        Main.refreshAllPanels();
    }
}
