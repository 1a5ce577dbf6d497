/*
 * Once started, waits 9_000 through AppUtils.sleep on its own thread, then clears
 * DebugFlags.interReady.
 */
package com.dv.get;

final class InterReadyResetThread extends Thread {
	
	@Override public void run() {
		AppUtils.sleep(9_000);
		DebugFlags.interReady = false;
	}
}
