package com.dv.get;

class PostDelayRunnable implements Runnable {
	final ASite site;
	
	PostDelayRunnable(ASite site) {
		this.site = site;
	}
	
	/**
	 * Does nothing once the handler is gone. Otherwise it clears the cache and polls again after
	 * 200 ms.
	 */
	@Override public void run() {
		if (site.pollHandler == null) return;
		if (site.pollHandler != null) {
			site.clearCache();
			site.pollHandler.postDelayed(site.pollRunnable, 200);
		}
	}
}
