package com.dv.get;

import android.view.View;

class EditorBrowserClick implements View.OnClickListener
{
	final AEditor editor;


	EditorBrowserClick(AEditor e) {
		editor = e;
	}


	@Override
	public void onClick(View v) {
		editor.closeDialog();
		// Closes the dialog, then stores NOTE_SETBROW as false.
		AppUtils.putFlag("NOTE_SETBROW", false);
	}
}
