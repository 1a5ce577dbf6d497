package com.dv.get;

import android.view.View;

class ClickRunner implements View.OnClickListener{
			final Main.FilterDialog main;
			ClickRunner(Main.FilterDialog filterDialog, Main main){
				this.main=filterDialog;
			}
			public void onClick(View v){
				main.owner.scheduleFolderRefresh();
				if (main.owner.pickLinksFile(true)) return;
				// After the refresh is scheduled, the check runs on a background thread and
				// reports by toast.
				new ServiceCheckThread(this).start();
			}
		}
