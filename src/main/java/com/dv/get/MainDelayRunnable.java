/*
 * Runs on owner's main after the delay and stops if the host activity is gone or finishing.
 * Otherwise the action button's tag picks between dialog 1 and starting AEditor.
 */
package com.dv.get;

import android.content.Intent;

/**
 * The action button's work, run after its click has shown: add a download, or while items are
 * selected ask to remove them.
 */
class MainDelayRunnable implements Runnable {
    final MainDelayClickListener owner;

    MainDelayRunnable(MainDelayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Main main = owner.main;
        if (main.hostActivity == null || main.hostActivity.isFinishing()) return;
        // Only a tag equal to Boolean.FALSE opens the dialog; a null or TRUE tag starts AEditor.
        if (Boolean.FALSE.equals(main.actionButton.getTag()))
            main.showDialog(1);
        else
            AppUtils.startActivity(new Intent(AppUtils.appContext, AEditor.class));
    }
}
