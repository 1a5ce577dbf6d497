/*
 * Keeps the caller's list itself, not a copy, so changes made before run ends reach insertBooks.
 */
package com.dv.get.download;

import java.util.ArrayList;

/**
 * Inserts the given items through Database off the calling thread.
 */
final class BookInsertThread extends Thread {

	final ArrayList items;
	
	BookInsertThread(ArrayList items) {
		this.items = items;
	}

	@Override
	public void run() {
		Database.insertBooks(items);
	}
}
