/*
 * Resets ASite's editing state and then finishes the activity, with no condition.
 */
package com.dv.get;

class FinishRunnable implements Runnable {
	final ASite site;
	
	FinishRunnable(ASite site) {
		this.site = site;
	}

	@Override public void run() {
		site.resetEditing();
		site.finish();
	}
}
