/*
 * Puts back seven wifi, large-file and power settings on a background thread, then starts category
 * 0 downloads when the service is running. The values are copied in at construction, so the caller
 * may change the Pref fields meanwhile and still have these values restored.
 */
package com.dv.get;

import com.dv.adm2.R;
import com.dv.get.download.DownloadList;

class SettingsRestoreThread extends Thread {
    final boolean wifiFlag;
    final boolean wifiAuto;
    final boolean wifiAutoStart;
    final boolean largeAutoStart;
    final int largeFlag;
    final boolean powerAutoStart;
    final int powerStop;

    SettingsRestoreThread(boolean wifiFlag, boolean wifiAuto, boolean wifiAutoStart, boolean largeAutoStart, int largeFlag, boolean powerAutoStart, int powerStop) {
        super();
        this.wifiFlag = wifiFlag;
        this.wifiAuto = wifiAuto;
        this.wifiAutoStart = wifiAutoStart;
        this.largeAutoStart = largeAutoStart;
        this.largeFlag = largeFlag;
        this.powerAutoStart = powerAutoStart;
        this.powerStop = powerStop;
    }

    @Override
    public void run() {
        // After 900 ms the wifi and power fields get their values back, and only then are
        // category 0 downloads started, under those values.
        AppUtils.sleep(900L);
        Pref.wifiFlag = wifiFlag;
        Pref.wifiAuto = wifiAuto;
        Pref.wifiAutoStart = wifiAutoStart;
        Pref.largeAutoStart = largeAutoStart;
        Pref.largeFlag = largeFlag;
        Pref.powerAutoStart = powerAutoStart;
        Pref.powerStop = powerStop;
        // When Pref.servRuns is false nothing is started and no message is shown, but the settings
        // above are restored either way.
        if (Pref.servRuns) {
            DownloadList.startAll(DownloadList.getByCategory(0));
            AppUtils.showMessage(R.string.s288, R.string.s741);
        }
    }
}
