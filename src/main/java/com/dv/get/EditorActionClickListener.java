/*
 * Closes the editor's dialog on click, reaching the AEditor through the DownloadDialog's editor
 * field; the click does nothing else.
 */
package com.dv.get;

import android.view.View;

class EditorActionClickListener implements View.OnClickListener {
	final AEditor.DownloadDialog editorTabB;
	
	EditorActionClickListener(AEditor.DownloadDialog tabB, AEditor activity) {
		this.editorTabB = tabB;
	}

	@Override public void onClick(View arg0) {
		editorTabB.editor.closeDialog();
	}
}
