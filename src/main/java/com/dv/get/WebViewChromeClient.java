/*
 * Handles browser events for one WebView. Window creation and progress act only while that view is
 * the current Web.webView. Leave-page prompts are always accepted. New windows replace the view in
 * the page layout when tabs are enabled. Progress is drawn into a one-pixel-high bitmap, and a
 * received icon is stored on the matching window and cached in memory and on disk.
 */
package com.dv.get;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem;

import java.io.File;

final class WebViewChromeClient extends WebChromeClient {

	final WebView webView;

	WebViewChromeClient(WebView v) {
		webView = v;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		// Confirming right away means leaving a page never shows the page's unload prompt.
		result.confirm();
		return true;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message createMsg) {
		if (webView != Web.webView) {
			return true;
		}
		if (!Pref.browserTabs) {
			AppUtils.showError(R.string.s167);
			return true;
		}
		// The old view is removed and paused before the new one is created. If creation throws,
		// Web.webView is left null.
		Web.pageLayout.removeAllViews();
		if (Web.webView != null) {
			try {
				Web.webView.onPause();
			} catch (Throwable err0) {
			}
		}
		try {
			Web.pageLayout.addView(Web.webView = Web.createWebView());
		} catch (Throwable err0) {
			Web.webView = null;
			return true;
		}
		// The new view is handed back through the message's transport, and sendToTarget lets the
		// page's new window load into it.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) createMsg.obj;
		transport.setWebView(Web.webView);
		createMsg.sendToTarget();
		AppUtils.showText(AppUtils.getString(R.string.s160));
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (webView != Web.webView) {
			return;
		}
		Web.loadProgress = newProgress;

		if (Web.progressView == null) {
			return;
		}

		if (newProgress != 100) {
			// The clear pass wipes the old bar first. For example, with topWindowWidth 1081 and
			// progress 50, the fill ends at 1080*50/100 = 540.
			Web.progressCanvas.drawRect(0, 0, Pref.topWindowWidth - 1, 1, Web.clearPaint);
			Web.progressCanvas.drawRect(0, 0, (Pref.topWindowWidth - 1) * newProgress / 100, 1, Web.progressPaint);
		
			Web.progressView.setImageBitmap(Web.progressBitmap);
			Web.progressView.setVisibility(View.VISIBLE);
		} else {
			// At 100 the bar is hidden, not drawn full.
			Web.progressView.setVisibility(View.GONE);
		}

		Web.invalidateMenu();
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		DownloadItem iItem;
		// The icon goes to the first window whose WebView is the one that sent it.
		for (int c = 0; c < Web.windows.size(); c++) {
			iItem = Web.windows.get(c);
			if (iItem.webView == view) {
				iItem.icon = icon;
				Web.notifyWindows();
				if (Web.webView == view) {
					Web.onWindowChanged(iItem);
				}
				// cache the icon in memory and save it to the cache folder
				String key = AppUtils.cacheKey(iItem.url);
				// The memory cache is checked first, and the disk write happens only when no file
				// with that key exists in the cache folder.
				if (Web.iconCache.get(key) == null) {
					Web.iconCache.put(key, icon);
					File iconFile = new File(AppUtils.context.getCacheDir(), key);
					if (!iconFile.exists()) {
						new IconSaveThread2(this, iconFile, icon).start();
					}
				}
				break;
			}
		}
		super.onReceivedIcon(view, icon);
	}

}
