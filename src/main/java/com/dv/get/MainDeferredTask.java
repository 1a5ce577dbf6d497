/*
 * Runnable that calls Main.runDeferred with the Main it was built with.
 */
package com.dv.get;

class MainDeferredTask implements Runnable {
	final Main main;

	MainDeferredTask(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		Main.runDeferred(main);
	}
}
