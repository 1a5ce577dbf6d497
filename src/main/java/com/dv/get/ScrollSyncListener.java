/*
 * On every scroll callback from the list, calls syncScroll twice against the shared view group:
 * once for the first view with -1 and once for the second view with 1. Scroll state changes are
 * ignored.
 */
package com.dv.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

final class ScrollSyncListener implements AbsListView.OnScrollListener {
    final View firstView, secondView;
    final ViewGroup group;

    ScrollSyncListener(View firstView, ViewGroup linearHead, View listView) {
        this.firstView = firstView;
        this.group = linearHead;
        this.secondView = listView;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k) {
        AppUtils.syncScroll(firstView, group, -1);
        AppUtils.syncScroll(secondView, group, 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
