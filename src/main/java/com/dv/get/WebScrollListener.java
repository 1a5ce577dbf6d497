/*
 * Mirrors the recycler listener for list views, setting Web.ready only in the idle scroll state.
 */
package com.dv.get;

import android.widget.AbsListView;

class WebScrollListener implements AbsListView.OnScrollListener {
	WebScrollListener(Web web) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Web.ready = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
