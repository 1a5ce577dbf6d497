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
		AEditor.dirty = true;

		String path = intent.getStringExtra("path");
		// Without a path extra the edit is cleared instead of loaded.
		if (path == null) {
			editor.clearEdit();
		} else {
			AEditor.editFolderDefault = intent.getStringExtra("text");
			// The presence of a name extra decides whether path sets editPath or editFolder.
			if (intent.getStringExtra("name") != null) {
				AEditor.editPath = path;
			} else {
				AEditor.editFolder = path;
			}
			editor.loadEdit();
		}
	}

}
