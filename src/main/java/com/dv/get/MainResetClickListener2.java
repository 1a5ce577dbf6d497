package com.dv.get;

import android.view.View;

class MainResetClickListener2 implements View.OnClickListener {
final Main main;
	
	MainResetClickListener2(Main main) {
		this.main = main;
	}

	/**
	 * Schedules a folder refresh before the static reset.
	 */
	@Override public void onClick(View v) {
		main.scheduleFolderRefresh();
		Main.reset();
	}
}
