/*
 * Holds one DownloadEntry from construction and passes that same reference to Database.deleteHost
 * when the thread runs.
 */
package com.dv.get.download;

/**
 * Runs Database.deleteHost for one entry off the calling thread.
 */
final class HostDeleteThread extends Thread {
	final DownloadEntry entry;
	HostDeleteThread(DownloadEntry r) { entry = r; }
	public void run() {
		Database.deleteHost(entry);
	}
}
