/*
 * Replaces the browser's page with a freshly created WebView and loads Web.pendingText into it;
 * the old view is paused and detached, and its reference is overwritten.
 */
package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

final class WebNewWindowClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		Web.dismissDialog();
		Web.pageLayout.removeAllViews();
		if (Web.webView != null) {
			// A failure while pausing the old view is ignored, so the rebuild still runs.
			try {
				Web.webView.onPause();
			} catch (Throwable e) {
			}
		}
		try {
			Web.pageLayout.addView(Web.webView = Web.createWebView());
		} catch (Throwable e) {
			// If creation fails, webView becomes null and no URL is loaded.
			Web.webView = null;
			return;
		}
		Web.loadUrl(Web.pendingText);
	}

}
