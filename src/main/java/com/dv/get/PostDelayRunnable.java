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
		if (site.handler == null) return;
		if (site.handler != null) {
			site.clearCache();
			site.handler.postDelayed(site.pollRunnable, 200);
		}
	}
}
