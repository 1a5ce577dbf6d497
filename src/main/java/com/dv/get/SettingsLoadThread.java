/*
 * Background half of the settings import: it reaches the Pref screen through the listener that
 * started it and reports failure with error s361.
 */
package com.dv.get;

import com.dv.adm2.R;

class SettingsLoadThread extends Thread {

	final SettingsLoadClickListener listener;

	SettingsLoadThread(SettingsLoadClickListener l) {
		listener = l;
	}

	@Override
	public void run() {
		// This runs off the UI thread; on success a message is shown before the screen restarts with the loaded settings.
		if (DataTransfer.importSettings()) {
			AppUtils.showMessage(R.string.s359);
			listener.prefs.restartActivity(listener.prefs.activity);
		} else {
			AppUtils.showError(R.string.s361);
		}
	}

}
