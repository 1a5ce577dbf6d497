/*
 * Starts or stops probing the import dialog's items. Starting copies owner.items into
 * Main.contextList and sends the local broadcast main-next, and either way the dialog's buttons
 * are refreshed afterwards.
 */
package com.dv.get;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dv.get.download.DownloadItem2;

import java.util.ArrayList;

class ProbeClickListener implements OnClickListener {

	final Main.ImportDialog owner;

	ProbeClickListener(Main.ImportDialog importDialog, Main main) {
		owner = importDialog;
	}

	@Override
	public void onClick(View v) {
		// Acts as a toggle. An existing contextList is released; otherwise a shallow copy of the
		// items becomes the list.
		if (Main.contextList != null) {
			owner.stopProbing();
		} else {
			// A separate list lets the queue be consumed without emptying owner.items.
			Main.contextList = (ArrayList<DownloadItem2>) owner.items.clone();
			AppUtils.sendLocalBroadcast(new Intent("main-next"));
		}
		// Both branches end here so the buttons follow whether contextList is now set.
		owner.refreshButtons();
	}

}
