/*
 * Tracks the browser pager. Selecting a page whose fragment exists makes it the current mode and
 * clears the selection. Scroll state sets Web.ready.
 */
package com.dv.get;

import androidx.viewpager.widget.ViewPager;

class WebPageChangeListener implements ViewPager.OnPageChangeListener {
    WebPageChangeListener(Web web) { }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Pages whose fragment slot is still null leave fullMode and the selection unchanged.
        if (Web.fragments[pos] != null) {
            Web.fullMode = pos;
            Web.clearSelection();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ready only while the pager is idle.
        Web.ready = (state == ViewPager.SCROLL_STATE_IDLE);
    }
}
