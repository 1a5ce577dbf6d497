/*
 * On any message, refills the name field's dropdown with DownloadList.getNames(), and does nothing
 * once the host activity is null.
 */
package com.dv.get;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.dv.get.download.DownloadList;

class EditorAdapterHandler extends Handler {
	final AEditor editor;

	EditorAdapterHandler(AEditor ae) {editor=ae;}

	public void handleMessage(Message msg) {
		if (editor.hostActivity==null) {return;}
		editor.nameEdit.setAdapter(
			new ArrayAdapter<>(editor.hostActivity,
			android.R.layout.simple_dropdown_item_1line,
			DownloadList.getNames()));
		// setText moves the cursor, so the selection is set back to the end of the kept text.
		editor.nameEdit.setText(editor.nameEdit.getText());
		editor.nameEdit.setSelection(editor.nameEdit.length());
	}
}
