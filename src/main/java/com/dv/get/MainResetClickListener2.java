package com.dv.get;

import android.view.View;

class MainResetClickListener2 implements View.OnClickListener {
final Main main;
	
	MainResetClickListener2(Main main) {
		this.main = main;
	}

	/**
	 * Closes the dialog before the static reset.
	 */
	@Override public void onClick(View v) {
		main.closeDialog();
		Main.reset();
	}
}
