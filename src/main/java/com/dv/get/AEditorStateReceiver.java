/*
 * When a broadcast arrives, refreshes the editor's name button, size text and warnings from
 * AEditor.sessionItem. First it copies size, connections, error code and ready flag into AEditor's
 * static fields. It then picks a default name, shows the size next to the storage limit, and
 * raises at most one network or power alert. If the item or any of the three views is missing, it
 * clears sessionItem and does nothing else.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.dv.adm2.R;
import com.dv.get.download.DownloadStore;

class AEditorStateReceiver extends BroadcastReceiver {

	final AEditor editor;

	AEditorStateReceiver(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AEditor.sessionItem == null || editor.progressBar == null
				|| editor.listNameButton == null || editor.sizeText == null) {
			// With sessionItem cleared, later broadcasts also return here until a new item is set.
			AEditor.sessionItem = null;
			return;
		}
		AEditor.totalSize = AEditor.sessionItem.totalSize;
		AEditor.connectionCount = AEditor.sessionItem.connections;
		AEditor.errorValue = AEditor.sessionItem.errorCode;
		AEditor.openInWeb = AEditor.sessionItem.isReady;
		// An empty edit name is replaced by the name from the link; a non-empty one is kept.
		AEditor.fileName = AEditor.fileName.length() == 0 ? AppUtils.getFileName(editor.linkText()) : AEditor.fileName;
		editor.nameChoices = AEditor.sessionItem.label.length() == 0 ? AppUtils.getFileName(editor
				.buildFullPath()) : AEditor.sessionItem.label;

		// The name list button is hidden only when the edit name exactly equals both the default
		// name and the name taken from buildFullPath.
		editor
				.listNameButton
				.setVisibility((AEditor.fileName.compareTo(editor.nameChoices) == 0 && AEditor.fileName
						.compareTo(AppUtils.getFileName(editor.buildFullPath())) == 0) ? View.GONE
						: View.VISIBLE);

		// The default is applied only when getFileType returns 0 for the edit name and non-zero for
		// the default.
		if (AppUtils.getFileType(AEditor.fileName) == 0
				&& AppUtils.getFileType(editor.nameChoices) != 0) {
			editor.setNameText(editor.nameChoices);
		}

		editor.progressBar.setVisibility(View.GONE);
		// A zero total size empties the size text and skips every size and network alert.
		if (AEditor.totalSize != 0) {
			long limit = AppUtils.computeLimit(DownloadStore.getTreeUri(AEditor.sessionItem),
					DownloadStore.getDownloadFolder(AEditor.sessionItem));
			// For example, size and limit give " <size>/<limit>", while a limit of Long.MAX_VALUE
			// gives just " <size>".
			AppUtils.setText(editor.sizeText,
					new StringBuilder(" ")
							.append(AppUtils.formatSize(AEditor.totalSize))
							.append(
									limit != Long.MAX_VALUE ? new StringBuilder("/")
											.append(AppUtils.formatSize(limit))
											.toString() : "")
							.toString());
			AppUtils.showView(editor.sizeText, true);

			if (AEditor.totalSize > limit) {
				AppUtils.showAlert(R.string.s057);
			}
			// Only the first matching condition among Wi-Fi-only, power stop and large file raises
			// an alert. The over-limit alert above can appear in addition.
			if (DownloadStore.isWifiOnly(AEditor.sessionItem) && !AppUtils.isWifiConnected()) {
				AppUtils.showAlert(R.string.s740);
			} else if (Pref.powerStop != 0 && !AppUtils.isPowerConnected()) {
				AppUtils.showAlert(R.string.s298);
			} else if (Pref.largeFlag != 0 && AEditor.sessionItem.isOverSizeLimit()
					&& !AppUtils.isWifiConnected()) {
				AppUtils.showAlert(R.string.s733);
			}

		} else {
			editor.sizeText.setText("");
		}
		if (AEditor.sessionItem.state == 4) {
			AppUtils.setItemFlag(AEditor.sessionItem.checksum, true);
		}
		// The dialog opens only when the item is ready, dialogFlag is set and the NOTE_SETBROW
		// flag is on.
		if (AEditor.sessionItem.isReady && editor.dialogFlag
				&& AppUtils.getFlag("NOTE_SETBROW")) {
			editor.openDialog(3);
		}

	}

}
