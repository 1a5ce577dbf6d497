/*
 * Broadcast receiver that opens the AEditor activity through AppUtils.startActivity with the
 * application context and silently swallows any failure.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.AEditor;
import com.dv.get.AppUtils;

public class ReceiverAdd extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppUtils.startActivity(new Intent(AppUtils.appContext, AEditor.class));
        } catch (Throwable ignore) {}
    }
}
