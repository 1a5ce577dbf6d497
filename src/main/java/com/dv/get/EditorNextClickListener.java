/*
 * Toggles a session. A saved snapshot is cleared through clearSession; otherwise the items are
 * copied into AEditor.sessionItems and "editor-next" is broadcast. The list is refreshed in both
 * cases.
 */
package com.dv.get;

import android.view.View;

import java.util.ArrayList;

import android.content.Intent;

class EditorNextClickListener implements View.OnClickListener {
	final AEditor.ImportDialog editor;

	EditorNextClickListener(AEditor.ImportDialog d, AEditor a) {editor=d;}

	public void onClick(View v) {
		if (AEditor.sessionItems!=null) {
			editor.clearSession();
		} else {
			AEditor.sessionItems=(ArrayList)editor.items.clone();
			AppUtils.sendLocalBroadcast(new Intent("editor-next"));
		}
		editor.refreshList();
	}
}
