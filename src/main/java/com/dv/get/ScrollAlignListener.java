/*
 * On any scroll change, ignores the offsets and aligns the top view (-1) and the bottom view (1)
 * against the container with AppUtils.alignViews. A call with a null view and zero offsets
 * therefore has the same effect.
 */
package com.dv.get;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

final class ScrollAlignListener implements NestedScrollView.OnScrollChangeListener {
	final View topView;
	final ViewGroup container;
	final View bottomView;

	ScrollAlignListener(View a, ViewGroup g, View b) {topView=a;container=g;bottomView=b;}

	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		AppUtils.alignViews(topView,container,-1);
		AppUtils.alignViews(bottomView,container,1);
	}
}
