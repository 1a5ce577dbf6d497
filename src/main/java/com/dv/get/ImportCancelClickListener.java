/*
 * Click handler that closes the import dialog by calling closeDialog on the dialog's owner. The
 * Main argument is not kept.
 */
package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

class ImportCancelClickListener implements OnClickListener {

	final Main.ImportDialog owner;

	ImportCancelClickListener(Main.ImportDialog importDialog, Main main) {
		owner = importDialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog through its owning screen.
		owner.owner.closeDialog();
	}

}
