/*
 * Starts the ASite activity with the boolean extra "text" set to false.
 */
package com.dv.get;

import android.content.Intent;

class StartSiteRunnable implements Runnable {
	StartSiteRunnable(Main main) {
	}

	@Override public void run() {
		AppUtils.startActivity(new Intent(AppUtils.context, ASite.class).putExtra("text", false));
	}
}
