package com.dv.get.download;

import java.util.ArrayList;

/**
 * Runs Database.insertHosts on the given list off the calling thread.
 */
final class BatchThread2 extends Thread {
	final ArrayList items;
	BatchThread2(ArrayList tempObtained) { items = tempObtained; }
	public void run() {
		Database.insertHosts(items);
	}
}
