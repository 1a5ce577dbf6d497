/*
 * Opens a confirm dialog, answered through KeepSortOrderListener, when the sort icons are tapped.
 */
package com.dv.get;

import com.dv.adm2.R;

import android.view.View;

/**
 * A tap on the sort icons asks whether to keep the shown order as the list's own order.
 */
class MainSortClickListener implements View.OnClickListener {
    final Main main;

    MainSortClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // When sortMode is 0 no dialog opens and the tap does nothing.
        if (Main.sortMode != 0)
            main.openDialog(R.string.s117, "", R.string.s016, new KeepSortOrderListener(main), 0, null);
    }
}
