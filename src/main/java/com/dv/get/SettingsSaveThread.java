package com.dv.get;

import com.dv.adm2.R;
import com.dv.get.download.DownloadList;

class SettingsSaveThread extends Thread {
    final boolean flag1;
    final boolean flag2;
    final boolean flag3;
    final boolean flag4;
    final int count;
    final boolean flag5;
    final int level;

    SettingsSaveThread(Back screen, boolean flag1, boolean flag2, boolean flag3, boolean flag4, int count, boolean flag5, int level) {
        super();
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.count = count;
        this.flag5 = flag5;
        this.level = level;
    }

    @Override
    public void run() {
        // After 900 ms the wifi and power fields get their values back, and only then are
        // category 0 downloads started, under those values.
        AppUtils.sleep(900L);
        Pref.wifiFlag = flag1;
        Pref.wifiAuto = flag2;
        Pref.wifiAutoStart = flag3;
        Pref.largeAutoStart = flag4;
        Pref.largeFlag = count;
        Pref.powerAutoStart = flag5;
        Pref.powerStop = level;
        if (Pref.servRuns) {
            DownloadList.startAll(DownloadList.getByCategory(0));
            AppUtils.showMessage(R.string.s288, R.string.s741);
        }
    }
}
