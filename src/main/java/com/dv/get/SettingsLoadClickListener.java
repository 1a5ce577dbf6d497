/*
 * Click handler that keeps the Pref screen so SettingsLoadThread can restart its activity after an
 * import.
 */
package com.dv.get;

import android.view.View;

class SettingsLoadClickListener implements View.OnClickListener {
	
	final Pref prefs;
	
	SettingsLoadClickListener(Pref pref) {
		prefs = pref;
	}

	@Override
	public void onClick(View v) {
		// The check and the start run off the UI thread.
		new SettingsLoadThread(this).start();
	}
	
}
