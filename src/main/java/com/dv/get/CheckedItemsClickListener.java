package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.ArrayList;

class CheckedItemsClickListener implements View.OnClickListener {
	final AEditor.ImportDialog editor;

	CheckedItemsClickListener(AEditor.ImportDialog d, AEditor a) {editor=d;}

	/**
	 * Queues only enabled items and does nothing more when none are enabled. The editor closes
	 * unless AEditor.multiMode is set.
	 */
	public void onClick(View v) {
		editor.editor.closeDialog();

		// Collects enabled items so disabled ones stay out of the list.
		ArrayList downloads=new ArrayList();
		for (DownloadItem2 item2 : (ArrayList<DownloadItem2>)editor.items) {
			if (item2.isEnabled) {downloads.add(item2);}
		}

		if (downloads.size()!=0) {
			DownloadList.addAll(downloads);
			Database.startLinkInsert(downloads);
			AppUtils.showNotice(R.string.s359);
			AppUtils.refreshAll();
		}

		if (!AEditor.multiMode) {editor.editor.scheduleFinish();}
	}
}
