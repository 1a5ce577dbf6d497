package com.dv.get;

import android.webkit.DownloadListener;

/**
 * Download listener that discards every download start event without acting on it.
 */
final class WebEmptyDownloadListener implements DownloadListener
{
    @Override
    public void onDownloadStart(String url, String ua, String d, String m, long t) {
        // do nothing
    }
}
