/*
 * Sets Web.ready to true only while the recycler view is idle.
 */
package com.dv.get;

import androidx.recyclerview.widget.RecyclerView;

class WebRecyclerScrollListener extends RecyclerView.OnScrollListener {
	WebRecyclerScrollListener(Web.PageFragment fragment) {}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
		Web.ready = scrollState == RecyclerView.SCROLL_STATE_IDLE;
	}
}
