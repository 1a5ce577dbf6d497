package com.dv.get;

import com.dv.adm2.R;

class MediaSessionStartThread extends Thread {

	final MediaSessionClickListener listener;

	MediaSessionStartThread(MediaSessionClickListener l) {
		listener = l;
	}

	@Override
	public void run() {
		// This runs off the UI thread; on success a message is shown before the session starts.
		if (DataTransfer.importSettings()) {
			AppUtils.showMessage(R.string.s359);
			listener.prefs.startMediaSession(listener.prefs);
		} else {
			AppUtils.showError(R.string.s361);
		}
	}

}
