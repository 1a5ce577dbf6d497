package com.dv.get;

import android.view.View;

class MainResetClickListener implements View.OnClickListener {
    final Main main;

    MainResetClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.closeDialog();
        // Resets the pending item's state to 0 after closing the dialog.
        main.pendingItem.state = 0;
    }
}
