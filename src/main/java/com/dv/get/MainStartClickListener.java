package com.dv.get;

import android.content.Intent;
import android.view.View;

import com.dv.get.download.DownloadList;

/** Starts the pending item alone, in the folder it has: the service gets its DownloadList position as "pos". */
class MainStartClickListener implements View.OnClickListener {
	final Main main;

	MainStartClickListener(Main main) {
		this.main = main;
	}

	@Override public void onClick(View view) {
		main.scheduleFolderRefresh();
		AppUtils.startService(new Intent(AppUtils.context, Back.class)
				.putExtra("pos", DownloadList.indexOf(main.pendingItem)));
	}
}
