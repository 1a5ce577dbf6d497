/*
 * Thread that imports the download list database from the settings folder, reporting success with
 * a toast and failure with a message.
 */
package com.dv.get;

import com.dv.adm2.R;

class DatabaseLoadThread extends Thread
{
	DatabaseLoadThread(DatabaseLoadClickListener e) {}


	@Override
	public void run() {
		// Runs off the calling thread; shows a toast when importDatabase() returns true, otherwise a message.
		if (DataTransfer.importDatabase()) {
			AppUtils.showToast(R.string.s359);
		}
		else {
			AppUtils.showMessage(R.string.s361);
		}
	}
}
