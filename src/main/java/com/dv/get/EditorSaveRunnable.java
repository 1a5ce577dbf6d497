package com.dv.get;

import android.view.View;

import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadThread;

import java.util.Date;

class EditorSaveRunnable implements Runnable
{
    final EditorTextWatcher watcher;
    final String path;

    EditorSaveRunnable(EditorTextWatcher ew, String s)
    {
        watcher = ew;
        path = s;
    }

    @Override
    public void run()
    {
        // Returns if any of the three views is missing, before any of them is changed.
        if (watcher.editor.progressView == null) return;
        if (watcher.editor.statusText == null) return;
        if (watcher.editor.detailView == null) return;

        try {
            watcher.editor.statusText.setText("");
            watcher.editor.progressView.setVisibility(View.VISIBLE);
            watcher.editor.detailView.setVisibility(View.GONE);

            DownloadItem2 item = new DownloadItem2();
            item.begin(path, watcher.editor.currentText());
            AEditor.sessionItem = item;

            // File name fallback: the name set by begin, then the name from the URL, then the
            // current date.
            if (AEditor.sessionItem.fileName.length() == 0) {
                AEditor.sessionItem.fileName = AppUtils.nameFromUrl(path);
            }

            if (AEditor.sessionItem.fileName.length() == 0) {
                AEditor.sessionItem.fileName = AppUtils.dateFormat.format(new Date());
            }

            // The item takes its session fields from AEditor's edit* values before the thread
            // starts.
            AEditor.sessionItem.errorMessage = AEditor.editErrorMessage.substring(0);
            AEditor.sessionItem.redirectUrl = AEditor.editRedirectUrl.substring(0);
            AEditor.sessionItem.cookies = AEditor.editUserAgent.substring(0);
            AEditor.sessionItem.tag = AEditor.editAuthorization.substring(0);
            AEditor.sessionItem.group = AEditor.editReferer.substring(0);
            AEditor.sessionItem.note = AEditor.editHeaders.substring(0);
            AEditor.sessionItem.owner = AEditor.editHeaderValues.substring(0);

            // The item is stored as sessionItem before the thread starts; a failure leaves the
            // progress view shown.
            new DownloadThread(AEditor.sessionItem).begin();
        }
        catch (Throwable ignored) {}
    }
}
