package com.dv.get;

import android.support.v4.media.session.MediaSessionCompat;

import com.dv.adm2.R;

class SettingsExportThread extends Thread {

    SettingsExportThread(SettingsExportClickListener listener) {
    }

    @Override
    public void run() {
        // A true result from e() shows a toast, and a false one shows an alert.
        if (MediaSessionCompat.e()) {
            AppUtils.toast(R.string.s358);
        } else {
            AppUtils.showAlert(R.string.s360);
        }
    }
}
