package com.dv.get;

import android.view.View;

class ServiceStartClickListener implements View.OnClickListener {
	
	ServiceStartClickListener(Pref prefs) {
		
	}

	@Override
	public void onClick(View v) {
		// The work runs on a new thread, so the click handler returns at once.
		new MediaCheckThread(this).start();
	}
	
}
