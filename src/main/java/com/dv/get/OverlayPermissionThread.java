/*
 * After a 100 ms pause on this thread, opens the system overlay-permission screen for this package
 * with request code 101; any launch failure is swallowed.
 */
package com.dv.get;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class OverlayPermissionThread extends Thread {
	final Activity activity;

	OverlayPermissionThread(Activity a) {activity=a;}

	public void run() {
		AppUtils.sleep(100L);
		try {
			activity.startActivityForResult(new Intent(
				Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:"+AppUtils.appContext.getPackageName())),
				101);
		} catch (Throwable dd) {}
	}
}
