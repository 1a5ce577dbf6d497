package com.dv.get.download;

import java.util.ArrayList;

/**
 * Inserts the given items through Database off the calling thread.
 */
final class ListSaveThread extends Thread {

	final ArrayList items;
	
	ListSaveThread(ArrayList items) {
		this.items = items;
	}

	@Override
	public void run() {
		Database.insertBooks(items);
	}
}
