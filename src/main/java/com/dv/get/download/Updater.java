package com.dv.get.download;

import java.util.ArrayList;

/**
 * Database's writers under the names the lists and the worker threads call them by.
 */
final class Updater extends Database {

	/** Deletes the items' rows, on a thread of its own. */
	static void deleteItems(ArrayList<DownloadItem2> items) { startLinkSave(items); }
	static void processEntry(DownloadEntry entry) { deleteHost(entry); }
	static void processItems(ArrayList<DownloadEntry> entries) { insertHosts(entries); }
}
