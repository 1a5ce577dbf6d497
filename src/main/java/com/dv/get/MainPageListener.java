/*
 * Follows page changes in the main pager. It records whether scrolling is idle and, for a loaded
 * page, switches the display mode and refreshes the selection, panel, stats and subtitle.
 */
package com.dv.get;

import androidx.viewpager.widget.ViewPager;

class MainPageListener implements ViewPager.OnPageChangeListener {
    final Main main;

    MainPageListener(Main main) {
        this.main = main;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // listReady is true only in the idle state and false while dragging or settling.
        Main.listReady = state == ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPix) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Pages not created yet are skipped entirely, leaving fullMode unchanged.
        if (Main.pages[pos] == null)
            return;

        Main.fullMode = pos;
        main.clearSelection();
        Main.refreshLeftPanel();
        main.refreshStats();
        main.subtitleReceiver.onReceive(main.hostActivity, null);

        if (Pref.listButton)
            main.actionButton.show();
    }
}
