package com.dv.get;

import com.dv.get.all.CrashHandler;

/**
 * Waits for the delay, then posts NextBannerRunnable to the UI handler unless that handler was
 * swapped while sleeping.
 */
class TimedPostThread extends Thread {
	final long delay;

	TimedPostThread(long delay) {this.delay=delay;}

	public void run() {
		// Records the handler's hash before sleeping so it can be compared after the wait.
		if (DebugFlags.uiHandler!=null) {DebugFlags.tickHandlerHash=DebugFlags.uiHandler.hashCode();}

		AppUtils.sleep(delay);

		try {
			// only post if the handler has not been replaced meanwhile
			if (DebugFlags.uiHandler!=null && DebugFlags.tickHandlerHash==DebugFlags.uiHandler.hashCode()) {
				// Cleared before posting, so the next tick takes the other branch.
				DebugFlags.interReady=false;
				DebugFlags.uiHandler.post(new NextBannerRunnable());
			}
		} catch (Throwable dd) {CrashHandler.report(dd,false,"i");}
	}
}
