/*
 * Unless interReady is set, reloads the inter queue's configuration and then processes that queue.
 */
package com.dv.get;

final class DelayedLoadRunnable implements Runnable {
	
	@Override public void run() {
		if(DebugFlags.interReady) return;
		DebugFlags.reloadQueueConfig(DebugFlags.interQueue);
		DebugFlags.processQueue(DebugFlags.interQueue);
	}
}
