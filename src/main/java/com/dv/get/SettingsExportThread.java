/*
 * Background thread that exports the settings through DataTransfer and reports the outcome to the
 * user with string s358 or s360.
 */
package com.dv.get;

import com.dv.adm2.R;

class SettingsExportThread extends Thread {

    SettingsExportThread(SettingsExportClickListener listener) {
    }

    @Override
    public void run() {
        // A true result from exportSettings() shows a toast, and a false one shows an alert.
        if (DataTransfer.exportSettings()) {
            AppUtils.toast(R.string.s358);
        } else {
            AppUtils.showAlert(R.string.s360);
        }
    }
}
