package com.dv.get.download;

import java.util.ArrayList;

/**
 * Runs Updater.processItems on the given list off the calling thread.
 */
final class BatchThread2 extends Thread {
	final ArrayList items;
	BatchThread2(ArrayList tempObtained) { items = tempObtained; }
	public void run() {
		Updater.processItems(items);
	}
}
