/*
 * Keeps the caller's list itself, not a copy, so changes made before run ends reach deleteBooks.
 */
package com.dv.get.download;

import java.util.ArrayList;

/**
 * Deletes the given items through Database off the calling thread.
 */
final class BookDeleteThread extends Thread {

	final ArrayList items;
	
	BookDeleteThread(ArrayList items) {
		this.items = items;
	}

	@Override
	public void run() {
		Database.deleteBooks(items);
	}
}
