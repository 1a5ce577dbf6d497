/*
 * Click handler that starts the database import thread; the Pref argument passed to the
 * constructor is ignored.
 */
package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

class DatabaseLoadClickListener implements OnClickListener {

    DatabaseLoadClickListener(Pref pref) {
    }

    @Override
    public void onClick(View v) {
        // Each click starts a fresh DatabaseLoadThread.
        new DatabaseLoadThread(this).start();
    }

}
