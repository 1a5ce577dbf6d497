package com.dv.get;

import android.view.View;

/**
 * Clears the schedule flag and saves it, then reapplies the schedule before closing the dialog and
 * refreshing views.
 */
class MainRestartClickListener implements View.OnClickListener {
    final Main main;

    MainRestartClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        Pref.schedFlag = false;
        AppUtils.saveBoolean("SCHD_FLAG", Pref.schedFlag);
        AppUtils.applySchedule();
        main.closeDialog();
        Main.updateViews();
    }
}
