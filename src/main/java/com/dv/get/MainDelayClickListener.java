/*
 * Delays a main-screen action: each click posts a MainDelayRunnable to run 150 ms later.
 */
package com.dv.get;

import android.os.Handler;
import android.view.View;

class MainDelayClickListener implements View.OnClickListener {
    final Main main;

    MainDelayClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        (new Handler()).postDelayed(new MainDelayRunnable(this), 150);
    }
}
