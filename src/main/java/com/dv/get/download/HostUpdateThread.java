/*
 * Calls Database.updateHosts, with no arguments, on a new thread when it is started.
 */
package com.dv.get.download;

/**
 * Runs Database.updateHosts on its own thread so the caller is not blocked.
 */
final class HostUpdateThread extends Thread {

	@Override
	public void run() {
		Database.updateHosts();
	}
}
