/*
 * Click handler that only closes the import dialog through its editor's closeDialog.
 */
package com.dv.get;

import android.view.View;

class EditorActionClickListener2 implements View.OnClickListener {
	final AEditor.ImportDialog editor;

	EditorActionClickListener2(AEditor.ImportDialog d, AEditor a) {editor=d;}

	public void onClick(View v) {
		editor.editor.closeDialog();
	}
}
