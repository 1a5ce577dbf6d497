/*
 * On any broadcast, takes the downloads DownloadList returns for category 0 and hands that list to
 * DownloadList.startAll.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.List;

public class ReceiverStart extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        List<DownloadItem2> list = DownloadList.getByCategory(0);
        DownloadList.startAll(list);
    }
    
}
