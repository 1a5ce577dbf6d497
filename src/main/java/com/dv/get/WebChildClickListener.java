/*
 * Switches the browser to a window picked from the drawer's first group. The current WebView is
 * stopped, paused and removed from the page layout. The picked item's url and WebView then become
 * current. A WebView not in the layout is attached, focused and resumed, and the link field shows
 * its title as a hint. Otherwise a non-empty url is loaded. Clicks are never reported as consumed.
 */
package com.dv.get;

import android.view.View;
import android.webkit.WebHistoryItem;
import android.widget.ExpandableListView;

import com.dv.get.download.DownloadItem;

class WebChildClickListener implements ExpandableListView.OnChildClickListener {
	final Web web;

	WebChildClickListener(Web web) {
		this.web = web;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (groupPosition != 0) return false;
		// Clicks outside the window list are ignored before anything is removed.
		if ((Web.windows.size() == 0) || (childPosition >= Web.windows.size())) return false;
		Web.pageLayout.removeAllViews();
		if (Web.webView != null) {
			try {
				Web.webView.stopLoading();
				Web.webView.onPause();
			} catch (Throwable e) {
			}
		}
		DownloadItem item = (DownloadItem) Web.windows.get(childPosition);
		Web.currentUrl = item.url.substring(0);
		Web.webView = item.webView;
		Web.onWindowChanged(item);
		// This branch also sets baseUrl to the picked url. The else branches leave baseUrl
		// untouched.
		if ((Web.webView != null) && (Web.pageLayout.indexOfChild(Web.webView) == -1)) {
			Web.baseUrl = Web.currentUrl.substring(0);
			try {
				Web.pageLayout.addView(Web.webView);
			} catch (Throwable e) {
				// If attaching fails, the browser activity is finished.
				web.finish();
				return false;
				
			}
			Web.webView.requestFocus();
			Web.webView.onResume();
			Web.updateVisibility();
			WebHistoryItem wi = Web.webView.copyBackForwardList().getCurrentItem();
			if (wi != null) try {
				Web.linkEdit.setText("");
				Web.linkEdit.setHint(Web.titleOf(wi));
			} catch (Throwable e) {}
		} else if (Web.currentUrl.length() != 0) {
			Web.loadUrl(Web.currentUrl);
		} else {
			Web.updateVisibility();
		}
		Web.notifyWindows();
		Web.scheduleHide(100);
		return false;
	}
}
