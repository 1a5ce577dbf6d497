package com.dv.get;

/**
 * Self-rescheduling poll that keeps the site form's add button current; it reposts
 * site.pollRunnable, so that field decides what runs on the next 200 ms tick.
 */
class SitePollRunnable implements Runnable {
	final ASite site;
	
	SitePollRunnable(ASite site) {
		this.site = site;
	}
	
	/**
	 * Does nothing once the handler is gone. Otherwise it updates the add button and polls again
	 * after 200 ms.
	 */
	@Override public void run() {
		if (site.pollHandler == null) return;
		if (site.pollHandler != null) {
			ASite.updateAddButton(site);
			site.pollHandler.postDelayed(site.pollRunnable, 200);
		}
	}
}
