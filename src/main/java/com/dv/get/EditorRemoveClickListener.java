/*
 * Removes each item from pendingItems() out of the dialog's items, then shows notice s075 and
 * refreshes the list.
 */
package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

import com.dv.get.download.DownloadItem2;

class EditorRemoveClickListener implements View.OnClickListener {
	final AEditor.ImportDialog editor;

	EditorRemoveClickListener(AEditor.ImportDialog d, AEditor a) {editor=d;}

	public void onClick(View v) {
		for (DownloadItem2 item : editor.pendingItems()) {
			editor.items.remove(item);
		}
		AppUtils.showNotice(R.string.s075);
		editor.refreshList();
	}
}
