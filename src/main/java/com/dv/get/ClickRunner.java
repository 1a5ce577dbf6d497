package com.dv.get;

import android.view.View;

class ClickRunner implements View.OnClickListener{
			final Main.FilterDialog main;
			ClickRunner(Main.FilterDialog filterDialog, Main main){
				this.main=filterDialog;
			}
			public void onClick(View v){
				main.owner.closeDialog();
				if (main.owner.pickLinksFile(true)) return;
				// After the dialog closes, the export runs on a background thread and
				// reports by toast.
				new ServiceCheckThread(this).start();
			}
		}
