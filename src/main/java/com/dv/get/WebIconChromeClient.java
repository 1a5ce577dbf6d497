package com.dv.get;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dv.get.download.DownloadItem;

import java.io.File;

/**
 * Chrome client tied to one DownloadItem that copies the page icon and title onto it as they
 * arrive. The first icon seen for a file name also goes into Web.iconCache. That icon is then
 * written to a PNG in the cache directory by an IconSaveThread.
 */
final class WebIconChromeClient extends WebChromeClient
{
    final DownloadItem item;

    WebIconChromeClient(DownloadItem it)
    {
        super();
        item = it;
    }

    @Override
    public void onReceivedIcon(WebView vw, Bitmap icon)
    {
        item.icon = icon;
        String name = AppUtils.fileNameFor(item.url);

        // Only names not yet cached are saved; an old file with the same name is deleted before
        // the new write starts.
        if (Web.iconCache.get(name) == null) {
            Web.iconCache.put(name, icon);
            File file = new File(AppUtils.context.getCacheDir(), name);

            if (file.exists()) {
                file.delete();
            }

            (new IconSaveThread(this, file, icon)).start();
        }

        super.onReceivedIcon(vw, icon);
    }

    @Override
    public void onReceivedTitle(WebView vw, String t)
    {
        // An empty title leaves the previous item.title in place.
        if (t.length() != 0) {
            item.title = t;
        }

        super.onReceivedTitle(vw, t);
    }
}
