/*
 * Closes the about dialog on a click by calling closeDialog on the owner held by the dialog it was
 * built for.
 */
package com.dv.get;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener{
			final Main.AboutDialog dialog;
			AboutCloseClickListener(Main.AboutDialog aboutDialog, Main main){
				this.dialog=aboutDialog;
			}
			public void onClick(View v){
				// The Main argument is not kept; clicks go through the dialog's owner.
				dialog.owner.closeDialog();
			}
		}
