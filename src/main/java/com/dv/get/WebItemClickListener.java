/*
 * On a tap, takes the row's string and loads the URL of the first book whose itemId is below 2 and
 * whose URL ends with that string. When no book matches, nothing is loaded.
 */
package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.download.BookList;
import com.dv.get.download.DownloadItem;

class WebItemClickListener implements AdapterView.OnItemClickListener {

    WebItemClickListener(Web f) {
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        // Any exception, for example from a row that is not a String, is caught and ignored.
        try {
            String url = (String) p.getItemAtPosition(position);
            DownloadItem info = null;

            for (DownloadItem di : BookList.getBooks()) {
                if (di.itemId < 2) {
                    if (di.url.endsWith(url)) {
                        info = di;
                        break;
                    }
                }
            }

            if (info != null) {
                Web.loadUrl(info.url);
            }
        } catch (Throwable t) {
        }
    }
}
