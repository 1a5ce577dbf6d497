/*
 * On any broadcast, asks Main to restart the app and swallows any Throwable that restartApp
 * throws.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainRestartReceiver extends BroadcastReceiver
{
	final Main main;


	MainRestartReceiver(Main m) {
		main = m;
	}


	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			main.restartApp();
		}
		catch (Throwable e) {}
	}
}
