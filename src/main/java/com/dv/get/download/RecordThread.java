package com.dv.get.download;

/**
 * Runs Updater.processEntry for one entry off the calling thread.
 */
final class RecordThread extends Thread {
	final DownloadEntry entry;
	RecordThread(DownloadEntry r) { entry = r; }
	public void run() {
		Updater.processEntry(entry);
	}
}
