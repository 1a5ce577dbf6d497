package com.dv.get;

import android.content.Intent;
import android.view.View;

import com.dv.get.download.DownloadList;

class OpenBackClickListener implements View.OnClickListener {
	final Main main;
	
	OpenBackClickListener(Main main) {
		this.main = main;
	}

	@Override public void onClick(View view) {
		main.closeDialog();
		DownloadList.resetDefaultPaths();
		// The service gets the pending item's DownloadList position as "pos"; the download
		// folder stays as the user chose it.
		AppUtils.startService(new  Intent(AppUtils.context, Back.class)
				.putExtra("pos", DownloadList.indexOf(main.pendingItem)));
	}
}
