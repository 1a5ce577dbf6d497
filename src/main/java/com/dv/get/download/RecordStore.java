package com.dv.get.download;

/**
 * DownloadStore's resolvers under the names the download thread and the lists call them by.
 */
final class RecordStore {

	static String getTreeUri(DownloadItem2 task) { return DownloadStore.getFileName(task); }
	static String getFolder(DownloadItem2 task) { return DownloadStore.getDownloadFolder(task); }
	static int getThreadCount(DownloadItem2 task) { return DownloadStore.getConnectionCount(task); }
	static boolean needsWifi(DownloadItem2 task) { return DownloadStore.isKeepAlive(task); }
	// DOWN_RESTART, the per-task, host or global "restart after an error" setting (not
	// DownloadStore.isAutoRetry, which is the schedule's SCHD_REPE)
	static boolean isAutoRetry(DownloadItem2 task) { return DownloadStore.isUseCookies(task); }
	// The six finish actions of the options as labelled: opt1 open, opt2 notify, opt3 remove from
	// the list, opt4 exit (the one that loading the settings switches off again; the download
	// thread calls it releasesWakeLock), opt5 Wi-Fi off, opt6 data off
	static boolean isOpenOnFinish(DownloadItem2 task) { return DownloadStore.isFlagO(task); }
	static boolean isNoteOnFinish(DownloadItem2 task) { return DownloadStore.isFlagT(task); }
	static boolean isRemoveOnFinish(DownloadItem2 task) { return DownloadStore.isFlagP(task); }
	static boolean turnsOffWifi(DownloadItem2 task) { return DownloadStore.isFlagR(task); }
	static boolean turnsOffData(DownloadItem2 task) { return DownloadStore.isFlagS(task); }
	static boolean releasesWakeLock(DownloadItem2 task) { return DownloadStore.isFlagQ(task); }
	static DownloadEntry find(String query) { return DownloadStore.findItem(query); }
	static int orderOf(DownloadEntry item) { return DownloadStore.indexOfItem(item); }
}
