package com.dv.get;

import android.content.Intent;

import com.dv.adm2.R;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.ArrayList;

/**
 * Adds a batch of downloads in the background. After a 2-second wait it adds the items to the
 * download list, starts their database insert and starts each one. Then it opens Main if autoExit
 * is set, or else shows a message.
 */
class ListSaveThread extends Thread {
	
	final ArrayList items;
	final boolean autoExit;
		
	ListSaveThread(AEditor editor, ArrayList items, boolean autoExit) {
		this.items = items;
		this.autoExit = autoExit;
	}

	@Override
	public void run() {
		AppUtils.sleep(2000L);
		DownloadList.addAll(items);
		Database.startLinkInsert(items);
		// The raw list is cast here, so every element must be a DownloadItem2 or the loop throws
		// ClassCastException.
		for (DownloadItem2 item : (ArrayList<DownloadItem2>)items) {
			item.start2();
		}
		if (autoExit) {
			Intent intent = new Intent(AppUtils.context, Main.class);
			AppUtils.startIntent(intent);
		} else {
			AppUtils.showMessage(R.string.s073);
		}
	}
	
}
