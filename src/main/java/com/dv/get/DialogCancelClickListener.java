/*
 * Click handler bound to one Main instance that dismisses that screen's dialog; the clicked view
 * is ignored.
 */
package com.dv.get;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final Main main;

    DialogCancelClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        // Every click only closes the main screen's dialog.
        main.closeDialog();
    }
}
