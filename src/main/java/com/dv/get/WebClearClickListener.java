package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

final class WebClearClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		Web.closeDrawers();
		// Cleared before setItemMode, which therefore always receives null.
		Web.pendingItem = null;
		Web.setItemMode(2, Web.pendingItem);
	}

}
