/*
 * Opens the properties view for one download when a broadcast carries its list position in the
 * "pos" extra, using the Main screen it holds and the static DownloadList.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadList;

class PropertiesReceiver extends BroadcastReceiver
{
	final Main main;


	PropertiesReceiver(Main m) {
		main = m;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// The -1 default makes a missing "pos" extra fail the range check, so such broadcasts are
		// ignored.
		int pos = intent.getIntExtra("pos", -1);
		if (pos >= 0 && pos < DownloadList.size()) {
			main.showProperties(DownloadList.getAt(pos));
		}
	}
}
