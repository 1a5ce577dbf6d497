package com.dv.get;

import android.view.View;

class LauncherClick implements View.OnClickListener
{
	LauncherClick(Pref psc) {}


	@Override
	public void onClick(View v) {
		// The work runs on a new thread so the click handler returns at once.
		new DeviceCheckThread(this).start();
	}
}
