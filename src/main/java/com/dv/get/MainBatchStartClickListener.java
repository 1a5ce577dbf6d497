package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;
import com.dv.get.download.Database;

import java.util.ArrayList;

class MainBatchStartClickListener implements OnClickListener {

	final Main.ImportDialog owner;

	MainBatchStartClickListener(Main.ImportDialog importDialog, Main main) {
		owner = importDialog;
	}

	@Override
	public void onClick(View v) {

		// The dialog closes even when nothing is selected.
		owner.owner.closeDialog();
		final ArrayList<DownloadItem2> selection = new ArrayList<DownloadItem2>();
		for (DownloadItem2 importItem : owner.items) {
			if (importItem.isEnabled) {
				selection.add(importItem);
			}
		}
		// With no enabled item, stop before adding, deleting links or showing the toast.
		if (selection.size() == 0) {
			return;
		}
		// Items join the list before startLinkInsert runs on the same selection.
		DownloadList.addAll(selection);
		Database.startLinkInsert(selection);
		AppUtils.toast(R.string.s359);
		AppUtils.refreshUi();
	}

}
