package com.dv.get;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
final Main main;
	
	MainRefreshClickListener(Main main) {
		this.main = main;
	}

	@Override public void onClick(View v) {
		// Only closes the dialog; the click does nothing else.
		main.closeDialog();
	}
}
