/*
 * Handles the import dialog's button that drops entries already present, removing each one from
 * the dialog's pending list, showing a toast and refreshing the dialog's buttons.
 */
package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;

import java.util.ArrayList;

class DropExistingClickListener implements OnClickListener {

	final Main.ImportDialog owner;

	DropExistingClickListener(Main.ImportDialog importDialog, Main main) {
		owner = importDialog;
	}

	@Override
	public void onClick(View v) {
		// Every item collectExisting returns is removed from the dialog's list. The toast shows
		// even when nothing was removed.
		ArrayList<DownloadItem2> selection = owner.collectExisting();
		for (DownloadItem2 importItem : selection) {
			owner.items.remove(importItem);
		}
		AppUtils.toast(R.string.s075);
		// Runs after the removals so the buttons match the shortened list.
		owner.refreshButtons();
	}

}
