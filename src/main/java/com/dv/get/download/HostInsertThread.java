/*
 * Keeps the caller's list by reference, without copying it, and passes that same list to
 * Database.insertHosts once the thread is started.
 */
package com.dv.get.download;

import java.util.ArrayList;

/**
 * Runs Database.insertHosts on the given list off the calling thread.
 */
final class HostInsertThread extends Thread {
	final ArrayList items;
	HostInsertThread(ArrayList tempObtained) { items = tempObtained; }
	public void run() {
		Database.insertHosts(items);
	}
}
