/*
 * Writes each import row's checkbox state into the DownloadItem2 held as its tag, then refreshes
 * the adapter footer.
 */
package com.dv.get;

import android.widget.CompoundButton;

import com.dv.get.download.DownloadItem2;

class TagCheckListener implements CompoundButton.OnCheckedChangeListener {
			final
	Main.ImportDialog.ImportAdapter adapter;

TagCheckListener(Main.ImportDialog.ImportAdapter importAdapter) {
	this.adapter = importAdapter;
}

	@Override
	public void onCheckedChanged(CompoundButton c, boolean b) {

		((DownloadItem2) c.getTag()).isEnabled
			= b;

		adapter
			.refreshFooter();
	}
}
