package com.dv.get;

import androidx.viewpager.widget.ViewPager;

class WebPageChangeListener implements ViewPager.OnPageChangeListener {
    WebPageChangeListener(Web web) { }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Pages not yet created are skipped, leaving the mode and selection unchanged.
        if (Web.fragments[pos] != null) {
            Web.fullMode = pos;
            Web.clearSelection();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ready only while the reported state is 0.
        Web.ready = (state == 0);
    }
}
