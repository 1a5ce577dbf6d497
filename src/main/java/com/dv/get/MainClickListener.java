package com.dv.get;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final Main main;

    MainClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        // Every click only closes the main screen's dialog.
        main.closeDialog();
    }
}
