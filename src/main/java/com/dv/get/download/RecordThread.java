package com.dv.get.download;

/**
 * Runs Database.deleteHost for one entry off the calling thread.
 */
final class RecordThread extends Thread {
	final DownloadEntry entry;
	RecordThread(DownloadEntry r) { entry = r; }
	public void run() {
		Database.deleteHost(entry);
	}
}
