/*
 * Runs Database.updateLinks with the download list's snapshot on its own thread; the constructor
 * takes and stores nothing.
 */
package com.dv.get.download;

final class LinkUpdateThread extends Thread {

    LinkUpdateThread() {
    }

    /**
     * The snapshot is taken when the thread runs, not when it is constructed.
     */
    public void run() {
        Database.updateLinks(DownloadList.snapshot());
    }
}
