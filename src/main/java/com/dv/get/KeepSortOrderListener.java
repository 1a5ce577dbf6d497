package com.dv.get;

import android.view.View;

import com.dv.adm2.R;
import com.dv.get.download.DownloadList;

class KeepSortOrderListener implements View.OnClickListener {
    final Main main;

    KeepSortOrderListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.closeDialog();
        // sortAll is given the current sortMode before setSortMode(0) resets it. Swapping these
        // two lines changes the value passed.
        DownloadList.sortAll(Main.sortMode);
        main.setSortMode(0);
        AppUtils.showToast(R.string.s074);
        Main.refreshAllPanels();
        Main.scheduleRefresh(5);
    }
}
