/*
 * Proceed button of the SSL error prompt: it closes the dialog and lets the pending load continue
 * through Web.sslHandler.
 */
package com.dv.get;

import android.view.View;

final class WebSslProceedClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Web.dismissDialog();
		if (Web.sslHandler != null) {
			Web.sslHandler.proceed();
		}
		// Cleared either way, so a later popup cannot act on this error again.
		Web.sslHandler = null;
		Web.sslError = null;
	}

}
