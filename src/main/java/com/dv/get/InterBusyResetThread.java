/*
 * Once started, waits 9_000 through AppUtils.sleep on its own thread, then clears
 * DebugFlags.interQueueBusy.
 */
package com.dv.get;

final class InterBusyResetThread extends Thread {
	
	@Override public void run() {
		AppUtils.sleep(9_000);
		DebugFlags.interQueueBusy = false;
	}
}
