package com.dv.get;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * When the active web view starts a download, hands the URL to AEditor in a new intent. The intent
 * also carries the edit mode, base URL and the cookies for the current page. Unless modeWeb is 1,
 * the browser window is closed afterwards.
 */
final class WebDownloadListener implements DownloadListener
{
    final WebView view;

    WebDownloadListener(WebView vw)
    {
        view = vw;
    }

    @Override
    public void onDownloadStart(String url, String ua, String d, String m, long t)
    {
        // Download starts from any WebView other than Web.webView are ignored.
        if (view != Web.webView) {
            return;
        }

        Intent intent = new Intent(AppUtils.context, AEditor.class);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra("ModeEdit", Web.modeEdit);
        intent.putExtra("Backup", Web.baseUrl);
        intent.putExtra("Cookie", CookieManager.getInstance().getCookie(Web.currentUrl));

        AppUtils.launchIntent(intent);

        if (Web.modeWeb == 1) {
            return;
        }

        // With fewer than 3 windows the whole activity finishes; with 3 or more, or when it is
        // already finishing, only the current window closes.
        if ((Web.windows.size() < 3) && (! Web.activity.isFinishing())) {
            Web.activity.finish();
        }
        else {
            Web.closeWindow();
        }
    }
}
