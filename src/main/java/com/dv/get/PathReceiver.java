/*
 * Takes a chosen path from the intent, marks the site as edited and shows the path. With a "name"
 * extra, the path becomes sitePath and is shown as its last Uri segment; without one, it becomes
 * defaultPath and is shown whole.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class PathReceiver extends BroadcastReceiver {
	final ASite site;
	
	PathReceiver(ASite site) {
		this.site = site;
	}
	
	@Override public void onReceive(Context context, Intent intent) {
		ASite.editing = true;
		String path = intent.getStringExtra("path");
		if(intent.getStringExtra("name") != null) {
			ASite.sitePath = path;
			site.pathField.setText(Uri.parse(ASite.sitePath).getLastPathSegment());
		} else {
			ASite.defaultPath = path;
			site.pathField.setText(ASite.defaultPath);
		}
	}
}
