package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import base.app.core.util.SupportUtil;

import com.dv.adm2.R;
import com.dv.get.download.DownloadStore;

/**
 * Copies the current session item's details into the editor fields and views when a broadcast
 * arrives.
 */
class AEditorStateReceiver extends BroadcastReceiver {

	final AEditor editor;

	AEditorStateReceiver(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the session item or any view it needs is gone, the session is dropped rather than
		// partly applied.
		if (AEditor.sessionItem == null || editor.infoLayout == null
				|| editor.defaultNameHint == null || editor.sizeLabel == null) {
			AEditor.sessionItem = null;
			return;
		}
		AEditor.editSize = AEditor.sessionItem.totalSize;
		AEditor.editConnections = AEditor.sessionItem.connections;
		AEditor.editErrorCode = AEditor.sessionItem.errorCode;
		AEditor.editReady = AEditor.sessionItem.isReady;
		// An empty edit name is replaced by computeName(); a non-empty one is kept.
		AEditor.editName = AEditor.editName.length() == 0 ? editor.computeName() : AEditor.editName;
		// The item label is the default name; an empty label falls back to the name derived from
		// the current path.
		editor.defaultName = AEditor.sessionItem.label.length() == 0 ? AppUtils.nameFor(editor
				.getCurrentPath()) : AEditor.sessionItem.label;

		// The hint is hidden only when the edit name equals both the default name and the
		// path-derived name.
		editor
				.defaultNameHint
				.setVisibility((AEditor.editName.compareTo(editor.defaultName) == 0 && AEditor.editName
						.compareTo(AppUtils.nameFor(editor.getCurrentPath())) == 0) ? View.GONE
						: View.VISIBLE);

		// The default is applied only when checkName returns 0 for the edit name and non-zero for
		// the default.
		if (AppUtils.checkName(AEditor.editName) == 0
				&& AppUtils.checkName(editor.defaultName) != 0) {
			editor.applyDefaultName(editor.defaultName);
		}

		editor.infoLayout.setVisibility(View.GONE);
		// A size of 0 clears the label and skips every alert below.
		if (AEditor.editSize != 0) {
			// A limit of Long.MAX_VALUE means there is no limit, so the "/limit" part is left out.
			// Otherwise the label reads " <size>/<limit>".
			long limit = AppUtils.computeLimit(DownloadStore.getFileName(AEditor.sessionItem),
					DownloadStore.getDownloadFolder(AEditor.sessionItem));
			AppUtils.setLabel(editor.sizeLabel,
					SupportUtil.newBuilder(" ")
							.append(AppUtils.formatSize(AEditor.editSize))
							.append(
									limit != Long.MAX_VALUE ? SupportUtil.newBuilder("/")
											.append(AppUtils.formatSize(limit))
											.toString() : "")
							.toString());
			AppUtils.showView((TextView) editor.sizeLabel, true);

			if (AEditor.editSize > limit) {
				AppUtils.showAlert(R.string.s057);
			}
			// Only the first matching condition alerts; the over-limit alert above is shown
			// independently.
			if (DownloadStore.isKeepAlive(AEditor.sessionItem) && !AppUtils.isWifiConnected()) {
				AppUtils.showAlert(R.string.s740);
			} else if (Pref.powerStop != 0 && !AppUtils.isPowerConnected()) {
				AppUtils.showAlert(R.string.s298);
			} else if (Pref.largeFlag != 0 && AEditor.sessionItem.isOverSizeLimit()
					&& !AppUtils.isWifiConnected()) {
				AppUtils.showAlert(R.string.s733);
			}

		} else {
			editor.sizeLabel.setText("");
		}
		if (AEditor.sessionItem.state == 4) {
			AppUtils.setItemFlag(AEditor.sessionItem.checksum, true);
		}
		if (AEditor.sessionItem.isReady && editor.noteAllowed
				&& AppUtils.getFlag("NOTE_SETBROW")) {
			AEditor.startNoteFlow(editor, 3);
		}

	}

}
