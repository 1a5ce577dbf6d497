package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

class EdStartClickListener implements OnClickListener {

    EdStartClickListener(Pref pref) {
    }

    @Override
    public void onClick(View v) {
        // Each click starts a fresh MediaSessionThread.
        new MediaSessionThread(this).start();
    }

}
