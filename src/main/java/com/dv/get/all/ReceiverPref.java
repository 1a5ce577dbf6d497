/*
 * Broadcast receiver that opens the Pref activity from the application context and ignores any
 * exception thrown while starting it.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.Pref;
import com.dv.get.AppUtils;

public class ReceiverPref extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppUtils.startActivity(new Intent(AppUtils.appContext, Pref.class));
        } catch (Throwable ignore) {}
    }
}
