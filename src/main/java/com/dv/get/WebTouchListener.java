/*
 * Holds no state, so one instance can be set on any view.
 */
package com.dv.get;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch to the WebView (false), so the page still scrolls and takes the focus.
 */
final class WebTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
