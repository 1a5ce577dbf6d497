/*
 * Calls the wrapped listener's onScroll once with a null view and zero counts.
 */
package com.dv.get;

import android.widget.AbsListView;

final class ScrollListenerRunnable implements Runnable {
	final AbsListView.OnScrollListener listener;

	ScrollListenerRunnable(AbsListView.OnScrollListener d) {this.listener=d;}

	public void run() {listener.onScroll(null,0,0,0);}
}
