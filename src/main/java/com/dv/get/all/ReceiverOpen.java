/*
 * Looks up a download by the "name" string extra and calls its open method. A null intent, a
 * missing or empty name, or no matching download ends the call without action.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

/**   Opens the download whose name is passed in the intent   */
public class ReceiverOpen extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String name = intent.getStringExtra("name");
        if (name == null || name.length() == 0)
            return;
        DownloadItem2 item = DownloadList.findByName(name);
        if (item == null)
            return;
        item.open();
    }

}
