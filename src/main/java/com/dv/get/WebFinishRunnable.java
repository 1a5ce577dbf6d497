/*
 * When run, calls finish() on the given Web instance.
 */
package com.dv.get;

class WebFinishRunnable implements Runnable {
	final Web web;
	WebFinishRunnable(Web d) {web=d;}

	public void run() {
		web.finish();
	}
}
