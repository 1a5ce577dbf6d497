/*
 * Starts a remote check for a link typed into the editor: it swaps the size text for the progress
 * bar, builds a fresh DownloadItem2 from the captured link and the current name, stores it as
 * AEditor.sessionItem and starts a DownloadThread on it.
 */
package com.dv.get;

import android.view.View;

import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadThread;

import java.util.Date;

class EditorSizeCheckRunnable implements Runnable
{
    final EditorLinkWatcher watcher;
    /**
     * The link text captured when the check was scheduled; edits made during the delay do not
     * change it.
     */
    final String path;

    EditorSizeCheckRunnable(EditorLinkWatcher ew, String s)
    {
        watcher = ew;
        path = s;
    }

    @Override
    public void run()
    {
        // Returns if any of the three views is missing, before any of them is changed.
        if (watcher.editor.progressBar == null) return;
        if (watcher.editor.sizeText == null) return;
        if (watcher.editor.sizeText == null) return;

        try {
            watcher.editor.sizeText.setText("");
            watcher.editor.progressBar.setVisibility(View.VISIBLE);
            watcher.editor.sizeText.setVisibility(View.GONE);

            DownloadItem2 item = new DownloadItem2();
            item.begin(path, watcher.editor.nameText());
            // While sessionItem is non-null, EditorLinkWatcher schedules no further checks, and
            // any earlier session item is replaced here.
            AEditor.sessionItem = item;

            // File name fallback: the name set by begin, then the name from the URL, then the
            // current date.
            if (AEditor.sessionItem.fileName.length() == 0) {
                AEditor.sessionItem.fileName = AppUtils.nameFromUrl(path);
            }

            if (AEditor.sessionItem.fileName.length() == 0) {
                AEditor.sessionItem.fileName = AppUtils.dateFormat.format(new Date());
            }

            // The item takes its session fields from AEditor's header values before the thread
            // starts.
            AEditor.sessionItem.errorMessage = AEditor.backupLink.substring(0);
            AEditor.sessionItem.redirectUrl = AEditor.cookieText.substring(0);
            AEditor.sessionItem.cookies = AEditor.userAgent.substring(0);
            AEditor.sessionItem.tag = AEditor.authText.substring(0);
            AEditor.sessionItem.group = AEditor.refererText.substring(0);
            AEditor.sessionItem.note = AEditor.headerText.substring(0);
            AEditor.sessionItem.owner = AEditor.headerValues.substring(0);

            // The item is stored as sessionItem before the thread starts; a failure leaves the
            // progress view shown.
            new DownloadThread(AEditor.sessionItem).begin();
        }
        catch (Throwable ignored) {}
    }
}
