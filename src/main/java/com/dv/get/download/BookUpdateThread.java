/*
 * Calls Database.updateBooks on a new thread once it is started.
 */
package com.dv.get.download;

/**
 * Runs Database.updateBooks on its own thread so callers are not blocked.
 */
final class BookUpdateThread extends Thread {

	@Override
	public void run() {
		Database.updateBooks();
	}
}
