/*
 * WebViewClient for the in-app browser. Most callbacks first check that their WebView is the
 * active Web.webView, so background views are ignored. On each resource load it spots video
 * streams and queues them as found downloads. On page start and finish it keeps the Web.windows
 * tab list and the address hint current. It also fills HTTP auth from stored site entries, hands
 * SSL errors to a dialog, and sends link clicks through Web.loadUrl.
 */
package com.dv.get;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadItem;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;
import com.dv.get.download.DownloadStore;
import com.dv.get.download.DownloadThread;

final class WebClient extends WebViewClient {
			final
	WebView webView;

  WebClient(WebView webView) {
		this.webView = webView;
	}

    @Override
    public void onLoadResource(WebView view, String url) {

				if (this
					.webView != Web.webView) {
					return;
				}

				if (Pref.browserFind) {

					// Skips URLs that DownloadList already knows, and pages on hosts listed as
					// excluded.
					if (DownloadList.findByKey(url) == null) {
						if (!AppUtils.isExcludedHost(AppUtils.getHost(Web.currentUrl))) {

							// Matches a ".mp4" file name or one of the fixed stream URL patterns.
							if ((AppUtils.getFileName(url).endsWith(".mp4")) ||
								(url.contains("dus-02.hulu.so/play/")) ||
								(url.contains("openload.co/stream/")) ||
								(url.contains("oloadcdn.net/dl"))) {

								String title = AppUtils.getFileName(url);

								// When getFileType gives 0 for the URL's name, a non-empty page
								// title is used instead; for example, title "Clip" gives
								// "Clip.mp4".
								if (AppUtils.getFileType(title) == 0) {

									WebHistoryItem item =
										this
											.webView.copyBackForwardList().getCurrentItem();

									if (item != null) {

										String pageTitle = item.getTitle();

										if (pageTitle != null) {

											if (pageTitle.length() != 0) {

												title = pageTitle + ".mp4";
											}
										}
									}
								}

								DownloadItem2 downloadItem = new DownloadItem2();

								downloadItem.begin(url, title);

								// The page URL goes into errorMessage and the page's cookies into
								// redirectUrl; null cookies become "".
								downloadItem.errorMessage =
									Web.currentUrl.substring(0);

								downloadItem.redirectUrl =
									CookieManager
										.getInstance()
										.getCookie(Web.currentUrl);

								if (downloadItem.redirectUrl == null) {
									downloadItem.redirectUrl = "";
								}

								// The item's thread starts before the item is added to
								// Web.downloads and the menu is redrawn.
								new DownloadThread(downloadItem).begin();

								Web.downloads.add(downloadItem);

								Web.invalidateMenu();
							}
						}
					}
				}

			super.onLoadResource(view, url);
		}

    @Override
    public void onPageFinished(WebView view, String url) {

			if (this
				.webView != Web.webView) {
				return;
			}

			WebHistoryItem webHistoryItem =

				(this
					.webView == null) ?
				null :
				this
					.webView.copyBackForwardList().getCurrentItem();

			if (webHistoryItem != null) {

				// With history enabled, the finished page is recorded through bookmarkCurrent(1).
				if (Pref.browserHistory) {

					Web.bookmarkCurrent(1);
				}

				// Failures while updating the address field are ignored.
				try {

					Web.linkEdit.setText("");
					Web.linkEdit.setHint(Web.titleOf(webHistoryItem));
				} catch (Throwable ignored) {
				}

				// Finds the tab entry that owns this WebView by identity, so its title and URL
				// follow the loaded page.
				DownloadItem downloadItem = null;

				for (DownloadItem item : Web.windows) {
					if (item.webView != null) {
						if (item.webView == this.webView) {
							downloadItem = item;
							break;
						}
					}
				}

				if (downloadItem != null) {
					downloadItem.title = Web.titleOf(webHistoryItem);
					downloadItem.url = webHistoryItem.getUrl();

					Web.notifyWindows();
				}

			} else {

				try {
					Web.linkEdit.setText("");
					Web.linkEdit.setHint(AppUtils.getHost(Web.currentUrl));
				} catch (Throwable ignored) {}
			}

			// Reset after each finished page, so the next auth request gets fresh automatic tries.
			Web.authTries = 0;
		}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (this
				.webView != Web.webView) {
				return;
			}

			// Found downloads belong to the previous page and are cleared on each new start.
			Web.clearDownloads();

			DownloadItem downloadItem = null;

			for (DownloadItem item : Web.windows) {
				if (item.webView != null) {
					if (item.webView == this.webView) {
						downloadItem = item;
						break;
					}
				}
			}

			// Only a WebView not yet in the list gets a new tab entry.
			if (downloadItem == null) {

				try {
					Web.linkEdit.setText("");
					Web.linkEdit.setHint(AppUtils.getHost(Web.currentUrl));
				} catch (Throwable ignored) {}

				DownloadItem item = new DownloadItem();
				item.setUrlAndTitle(Web.currentUrl, AppUtils.getHost(Web.currentUrl));

				item.webView = Web.webView;

				item.icon = favicon;

				// Above 16 entries, the one at index 16 is dropped first; for example, 17 entries
				// drop to 16, and the insert brings them back to 17.
				if (Web.windows.size() > 16) {
					Web.windows.remove(16);
				}

				// The new entry goes to index 1 when the list is non-empty, so the head entry
				// keeps its place.
				Web.windows.add((Web.windows.size() > 0) ? 1 : 0, item);

				Web.notifyWindows();
			}
		}

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {

			if (this
				.webView != Web.webView) {
				return;
			}

			// A stored entry matching the host supplies note and checksum as credentials, for up
			// to 4 tries; after that the counter resets and the user is asked.
			DownloadEntry site = DownloadStore.findItemByPrefix(host);

			if ((site != null) && (Web.authTries < 4)) {

				handler.proceed(site.note, site.checksum);

				Web.authTries += 1;

			} else {

				Web.authTries = 0;

				Web.showAuthDialog(1, host, handler);
			}
		}

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Unlike the other callbacks, this one has no active-view check; every SSL error goes
			// to the dialog with its handler.
			Web.showSslDialog(4, error, handler);
		}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true stops the WebView from loading the URL itself; background views drop
			// it, and the active view loads only valid URLs through Web.loadUrl.
			if (this
				.webView != Web.webView) {
				return true;
			}

			if (AppUtils.isValidUrl(url)) {
				Web.loadUrl(url);
			}

			return true;
		}
}
