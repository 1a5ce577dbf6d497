/*
 * Calls the wrapped listener's onScrollChange once with a null view and zero offsets, so its
 * alignment runs without a real scroll.
 */
package com.dv.get;

import androidx.core.widget.NestedScrollView;

final class NestedScrollRunnable implements Runnable {
	final NestedScrollView.OnScrollChangeListener listener;
	NestedScrollRunnable(NestedScrollView.OnScrollChangeListener d) {listener=d;}

	public void run() {
		listener.onScrollChange(null,0,0,0,0);
	}
}
