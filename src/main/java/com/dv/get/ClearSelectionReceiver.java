/*
 * Receiver that passes every broadcast on to one Main screen.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Clears the selection on every broadcast it receives. The intent is not inspected.
 */
class ClearSelectionReceiver extends BroadcastReceiver {

    /**
     * This is the screen given at construction, and it is final, so clearSelection always runs on
     * that same instance.
     */
    final Main main;

    ClearSelectionReceiver(Main main) {
        super();
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        main.clearSelection();
    }
}
