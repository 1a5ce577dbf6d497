package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that only closes the web screen's drawers.
 */
final class WebRefreshClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		Web.dismissDialog();
	}

}
