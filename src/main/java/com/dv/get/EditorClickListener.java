/*
 * Click listener that only asks the AEditor it was given to close its dialog.
 */
package com.dv.get;

import android.view.View;

class EditorClickListener implements View.OnClickListener
{
	final AEditor editor;


	EditorClickListener(AEditor e) {
		editor = e;
	}


	@Override
	public void onClick(View v) {
		editor.closeDialog();
	}
}
