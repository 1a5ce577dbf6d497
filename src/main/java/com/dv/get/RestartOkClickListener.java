/*
 * Confirm button of a restart dialog; it holds Main only to close the dialog, and the restart
 * itself is Main's static restartSelection.
 */
package com.dv.get;

import android.view.View;

class RestartOkClickListener implements View.OnClickListener {
final Main main;
	
	RestartOkClickListener(Main main) {
		this.main = main;
	}

	/**
	 * Closes the dialog before the selection restarts.
	 */
	@Override public void onClick(View v) {
		main.closeDialog();
		Main.restartSelection();
	}
}
