/*
 * Handles a tap on a share-target row: it sends the chosen app an ACTION_SEND for the download and
 * then closes the ANote screen.
 */
package com.dv.get;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;

import java.util.ArrayList;

class ShareClickListener implements AdapterView.OnItemClickListener {

    final ANote note;
    /**
     * Holds ANote.ShareItem rows in list order, so the tapped position picks the target.
     */
    final ArrayList items;
    final DownloadItem2 target;

    ShareClickListener(ANote note1, ArrayList items1, DownloadItem2 target1) {
        note = note1;
        items = items1;
        target = target1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        final ANote.ShareItem item = (ANote.ShareItem) items.get(position);
        Intent share = new Intent(Intent.ACTION_SEND).setType("*/*").setClassName(item.packageName,
                item.activityName);
        ArrayList uris = new ArrayList(1);
        // A non-empty folderUri is used; otherwise the plain path is parsed as the Uri.
        String temp = target.folderUri.length() != 0 ? target.folderUri : target.path;
        uris.add(Uri.parse(temp));
        try {
            // ACTION_SEND carries one stream, a Uri, not a list.
            AppUtil.startSafely(share.putExtra(Intent.EXTRA_STREAM, (Uri) uris.get(0)));
        } catch (Throwable e) {
            AppUtil.showMessage(R.string.s063);
        }
        // The screen closes whether or not the share started.
        note.finish();
    }
}
