/*
 * On any broadcast, passes the downloads DownloadList.getByKind(0) returns to
 * DownloadList.refreshAll.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadList;

public class ReceiverStop extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadList.refreshAll(DownloadList.getByKind(0));
    }
}
