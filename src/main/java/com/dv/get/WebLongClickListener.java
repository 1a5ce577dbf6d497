/*
 * Long-press handler for a WebView. When the touch point is an image or a link, it opens Web's
 * text dialog with mode 3 and the hit's extra, and consumes the press.
 */
package com.dv.get;

import android.view.View;
import android.webkit.WebView;

final class WebLongClickListener implements View.OnLongClickListener
{
	final WebView webView;


	WebLongClickListener(WebView w) {
		webView = w;
	}


	@Override
	public boolean onLongClick(View v) {

		WebView.HitTestResult result = webView.getHitTestResult();
		if (result != null) {
			int type = result.getType();
			// Any other hit type returns false, so the default long-press handling still runs.
			if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_ANCHOR_TYPE 
			|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				Web.showTextDialog(3, result.getExtra());
				return true;
			}
		}
		return false;
	}
}
