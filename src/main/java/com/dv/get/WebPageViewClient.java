package com.dv.get;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dv.get.download.DownloadItem;

/**
 * When a page finishes loading, removes its item from Web.selected, refreshes the selection count
 * and calls reopenSelected.
 */
final class WebPageViewClient extends WebViewClient
{
    final WebView view;
    final DownloadItem item;

    WebPageViewClient(WebView vw, DownloadItem it)
    {
        super();
        view = vw;
        item = it;
    }

    @Override
    public void onPageFinished(WebView vw, String url)
    {
        Web.selected.remove(item);
        Web.updateSelectionCount();
        Web.reopenSelected();
    }

    /**
     * Every link is loaded into the stored view, and returning true stops the WebView from
     * handling it itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView vw, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
