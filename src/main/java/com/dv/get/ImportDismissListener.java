package com.dv.get;

import android.content.DialogInterface;

/**
 * When the import dialog is dismissed, it tells that dialog to stop its probing. The Main argument
 * is not kept.
 */
class ImportDismissListener implements DialogInterface.OnDismissListener {
	
	final Main.ImportDialog dialog;
	
	ImportDismissListener(Main.ImportDialog dialog, Main main) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.stopProbing();
	}
	
}
