package com.dv.get;

/**
 * The name ASite.postDelayedTask uses for FinishRunnable: closes without saving.
 */
class SiteDelayedTask extends FinishRunnable {
	SiteDelayedTask(ASite site) {
		super(site);
	}
}
