/*
 * On a broadcast, closes the browser, stops the background service and finishes Main's host
 * activity, in that order.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {

	final Main main;
	
	ExitReceiver(Main main) {
		this.main = main;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// Nothing happens until hostActivity is set.
		if (main.hostActivity == null) {
			return;
		}
		// Closes the browser and stops the service from Back.lastIntent before finishing the
		// activity.
		Web.closeActivity();
		main.hostActivity.stopService(Back.lastIntent);
		main.hostActivity.finish();
	}
	
}
