package com.dv.get;

import android.view.View;
import android.widget.EditText;

import com.dv.get.download.Database;
import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadStore;

/**
 * Stores the entered login for the auth host, then answers the pending auth request with it.
 */
final class WebProceedClickListener implements View.OnClickListener {
    final EditText userField, passwordField;

    WebProceedClickListener(EditText userField, EditText passwordField) {
        this.userField = userField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        Web.resetWebState();

        String user = userField.getText().toString();
        String pass = passwordField.getText().toString();
        String host = Web.authHost;

        // Update the stored login for this host, or add a new entry for it
        boolean found = false;
        // Saved logins are state 1 items whose name starts with the host; only the first match is
        // updated.
        for (DownloadEntry entry : DownloadStore.getItemsWithState(1)) {
            if ((entry != null) && entry.name.startsWith(host)) {
                entry.note = user;
                entry.checksum = pass;
                found = true;
                Database.startBookLoad();
                break;
            }
        }

        // With no match, a new entry with errorCode 1 is added and saved for the host.
        if (!found) {
            DownloadEntry di = new DownloadEntry();
            di.errorCode = 1;
            di.name = host;
            di.note = user;
            di.checksum = pass;
            DownloadStore.addItem(di);
            Database.saveHost(di);
        }

        if (Web.authHandler != null) {
            Web.authHandler.proceed(user, pass);
        }
        // Cleared whether or not a handler was waiting, so a later prompt starts fresh.
        Web.authHandler = null;
        Web.authHost = null;
    }
}
