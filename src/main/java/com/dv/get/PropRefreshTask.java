/*
 * Refreshes the AProp screen and reposts its refreshTask one second later, repeating while
 * refreshHandler is non-null.
 */
package com.dv.get;

class PropRefreshTask implements Runnable {
	final AProp prop;

	PropRefreshTask(AProp prop) {
		this.prop = prop;
	}

	@Override
	public void run() {
		if ((prop.refreshHandler != null) && (prop.refreshHandler != null)) {
			prop.refresh();
			prop.refreshHandler.postDelayed(prop.refreshTask, 1000);
		}
	}
}
