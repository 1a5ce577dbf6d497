package com.dv.get;

import android.view.View;

class FilterOkClickListener implements View.OnClickListener{
			final Main.FilterDialog dialog;
			FilterOkClickListener(Main.FilterDialog filterDialog, Main main){
				this.dialog=filterDialog;
			}
			public void onClick(View v){
				dialog.owner.closeDialog();
				if (dialog.owner.pickLinksFile(true)) return;
				// After the dialog closes, the export runs on a background thread and
				// reports by toast.
				new LinksExportThread(this).start();
			}
		}
