/*
 * Starts the AEditor activity from the app context with the extra "text" set to true.
 */
package com.dv.get;

import android.content.Intent;

class EditorLaunchRunnable implements Runnable {
	EditorLaunchRunnable(Main m) {}

	public void run() {
		AppUtils.launch(new Intent(AppUtils.appContext,AEditor.class).putExtra("text",true));
	}
}
