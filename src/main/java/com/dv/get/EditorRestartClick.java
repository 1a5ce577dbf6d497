/*
 * Handles the editor's restart button by relaunching AEditor.currentItem through
 * DownloadList.launchAll.
 */
package com.dv.get;

import android.view.View;

import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.ArrayList;

class EditorRestartClick implements View.OnClickListener
{
	final AEditor editor;


	EditorRestartClick(AEditor e) {
		editor = e;
	}


	@Override
	public void onClick(View v) {
		// Closes the dialog, then restarts the item. The editor stays open if
		// AEditor.multiMode is set afterwards.
		editor.closeDialog();

		ArrayList<DownloadItem2> list = new ArrayList<>();
		// launchAll takes a list, so the current item is wrapped in a one-item list.
		list.add(AEditor.currentItem);

		DownloadList.launchAll(list);
		if (!AEditor.multiMode) {
			editor.scheduleFinish();
		}
	}
}
