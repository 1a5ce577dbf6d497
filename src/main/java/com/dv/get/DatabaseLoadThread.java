package com.dv.get;

import android.support.v4.media.session.MediaSessionCompat;

import com.dv.adm2.R;

class DatabaseLoadThread extends Thread
{
	DatabaseLoadThread(DatabaseLoadClickListener e) {}


	@Override
	public void run() {
		// Runs off the calling thread; shows a toast when a() returns true, otherwise a message.
		if (MediaSessionCompat.a()) {
			AppUtils.showToast(R.string.s359);
		}
		else {
			AppUtils.showMessage(R.string.s361);
		}
	}
}
