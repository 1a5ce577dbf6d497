/*
 * Broadcast receiver that opens the Web activity through AppUtils.startActivity with the
 * application context and ignores any failure to start it.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.Web;
import com.dv.get.AppUtils;

public class ReceiverBrow extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppUtils.startActivity(new Intent(AppUtils.appContext, Web.class));
        } catch (Throwable ignore) {}
    }
}
