/*
 * Broadcast receiver that reads a list position from the pos extra and passes that DownloadList
 * item to Main.handleItem.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadList;

class MainItemReceiver extends BroadcastReceiver
{
	final Main main;


	MainItemReceiver(Main m) {
		main = m;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		int pos = intent.getIntExtra("pos", -1);
		// A missing extra gives -1, so it is ignored like any position outside the list.
		if (pos >= 0 && pos < DownloadList.size()) {
			main.handleItem(DownloadList.getAt(pos));
		}
	}
}
