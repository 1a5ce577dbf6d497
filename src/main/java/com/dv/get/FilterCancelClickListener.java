/*
 * Cancel button of the filter dialog: a click closes the dialog through its owner.
 */
package com.dv.get;

import android.view.View;

class FilterCancelClickListener implements View.OnClickListener{
			final Main.FilterDialog dialog;
			FilterCancelClickListener(Main.FilterDialog filterDialog, Main main){
				this.dialog=filterDialog;
			}
			public void onClick(View v){
				// The Main argument is not kept; clicks go through the filter dialog's owner.
				dialog.owner.closeDialog();
			}
		}
