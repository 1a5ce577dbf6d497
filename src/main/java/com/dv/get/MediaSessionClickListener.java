package com.dv.get;

import android.view.View;

class MediaSessionClickListener implements View.OnClickListener {
	
	final Pref prefs;
	
	MediaSessionClickListener(Pref pref) {
		prefs = pref;
	}

	@Override
	public void onClick(View v) {
		// The check and the start run off the UI thread.
		new MediaSessionStartThread(this).start();
	}
	
}
