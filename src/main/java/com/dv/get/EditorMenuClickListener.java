/*
 * Any click opens dialog 9 of the AEditor activity passed to the constructor.
 */
package com.dv.get;

import android.view.View;

class EditorMenuClickListener implements View.OnClickListener {
	final AEditor editor;
	
	EditorMenuClickListener(AEditor activity) {
		this.editor = activity;
	}

	@Override public void onClick(View view) {
		editor.openDialog(9);
	}
}
