package com.dv.get;

import android.view.View;

/**
 * Click handler that starts a settings export on its own thread; the Pref passed in is not kept.
 */
class SettingsExportClickListener implements View.OnClickListener {
	
	SettingsExportClickListener(Pref prefs) {
		
	}

	@Override
	public void onClick(View v) {
		// The work runs on a new thread, so the click handler returns at once.
		new SettingsExportThread(this).start();
	}
	
}
