package com.dv.get;

import android.view.View;

class MainResetClickListener implements View.OnClickListener {
    final Main main;

    MainResetClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.scheduleFolderRefresh();
        // Resets the pending item's state to 0 after scheduling the refresh.
        main.pendingItem.state = 0;
    }
}
