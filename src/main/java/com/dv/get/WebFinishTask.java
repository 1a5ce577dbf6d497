/*
 * When run, calls finish() on the given Web instance.
 */
package com.dv.get;

class WebFinishTask implements Runnable {
	final Web web;

	WebFinishTask(Web b) {web=b;}

	public void run() {
		web.finish();
	}
}
