package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.AppUtils;

/**
 * Clears appRunning, the same flag a tile tap clears while the service runs.
 */
public class ReceiverExit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.appRunning = false;
    }
}
