/*
 * On each broadcast, the result of the item just processed is copied back onto the queued item it
 * was cloned from. The next entry is then taken from AEditor.sessionItems, and a DownloadThread is
 * started on a fresh copy of it. AEditor.sessionItem and AEditor.sessionItems are static and
 * shared with the editor, so this chain advances one item per broadcast until the list is empty.
 * The import dialog list is refreshed at the end.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadThread;

class AEditorQueueReceiver extends BroadcastReceiver {

	final AEditor editor;

	AEditorQueueReceiver(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AEditor.sessionItem != null) {
			try {
				// State 4 marks the queued item as disabled. Any other state resets the copy to 0,
				// copies a non-zero totalSize to the queued item, and copies a non-empty label as
				// its fileName when the label has a known type and the copy had none.
				if (AEditor.sessionItem.state == 4) {
					AEditor.sessionItem.parentItem.isEnabled = false;
				} else {
					AEditor.sessionItem.state = 0;
					if (AEditor.sessionItem.totalSize != 0) {
						AEditor.sessionItem.parentItem.totalSize = AEditor.sessionItem.totalSize;
					}

					if (AEditor.sessionItem.label.length() != 0
							&& AEditor.sessionItem.fileType == 0
							&& AppUtils.getFileType(AEditor.sessionItem.label) != 0) {
						AEditor.sessionItem.parentItem.fileName = AEditor.sessionItem.label;
					}
				}
			} catch (Throwable e) {
			}
		}
		AEditor.sessionItem = null;
		if (AEditor.sessionItems != null) {
			if (AEditor.sessionItems.size() == 0) {
				AEditor.sessionItems = null;
			} else {
				try {
					// work on a copy linked back to the queued item
					AEditor.sessionItem = AEditor.sessionItems.get(0);
					AEditor.sessionItem.parentItem = new DownloadItem2();
					AEditor.sessionItem.parentItem.parseRecord(AEditor.sessionItem.toRecord());
					AEditor.sessionItem.parentItem.parentItem = AEditor.sessionItem;
					// From here sessionItem is the copy, and its parentItem is the queued original
					// that the next broadcast updates.
					AEditor.sessionItem = AEditor.sessionItem.parentItem;
					AEditor.sessionItems.remove(0);
					new DownloadThread(AEditor.sessionItem).begin();
				} catch (Throwable e) {
					// Any failure here drops the rest of the queue.
					AEditor.sessionItems = null;
				}
			}
		}
		editor.importDialog.refreshList();
	}

}
