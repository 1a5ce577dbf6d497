/*
 * Holds no state, so one instance can serve any button of Web's dialog.
 */
package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that only dismisses the browser's dialog.
 */
final class WebDismissClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		Web.dismissDialog();
	}

}
