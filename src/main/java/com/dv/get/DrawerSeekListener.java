/*
 * Saves the right drawer's seek bar values through Pref when a drag ends, choosing the setting by
 * comparing the bar with Main's loadsBar and threadsBar.
 */
package com.dv.get;

import android.widget.SeekBar;

/**
 * The loads, threads and speed bars of Main's right drawer. A bar saves its value when the finger
 * leaves it, with the offsets SettingsReceiver draws it with: loads and threads from 1, speed from
 * 16.
 */
class DrawerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Main main;

    DrawerSeekListener(Main main) {
        this.main = main;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (bar == main.loadsBar) {
            Pref.setDownloadLoads(bar.getProgress() + 1);
        } else if (bar == main.threadsBar) {
            Pref.setDownloadThreads(bar.getProgress() + 1);
        } else {
            // Any bar other than the two compared above is treated as the speed bar; progress 0
            // saves 16 and progress 10 saves 26.
            Pref.setDownloadSpeed(bar.getProgress() + 16);
        }
    }
}
