package com.dv.get;

import android.view.View;

class ClickCallListener implements View.OnClickListener{
			final Main.FilterDialog dialog;
			ClickCallListener(Main.FilterDialog filterDialog, Main main){
				this.dialog=filterDialog;
			}
			public void onClick(View v){
				// The Main argument is not kept; clicks go through the filter dialog's owner.
				dialog.owner.closeDialog();
			}
		}
