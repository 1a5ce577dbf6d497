package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AEditorIntentReceiver extends BroadcastReceiver {

	final AEditor editor;

	AEditorIntentReceiver(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AEditor.changed = true;

		String path = intent.getStringExtra("path");
		// Without a path extra every field is redrawn; with one only the folder.
		if (path == null) {
			editor.populateFields();
		} else {
			AEditor.referrer = intent.getStringExtra("text");
			// The presence of a name extra decides whether path sets folderUri or customFolder.
			if (intent.getStringExtra("name") != null) {
				AEditor.folderUri = path;
			} else {
				AEditor.customFolder = path;
			}
			editor.updateFolderField();
		}
	}

}
