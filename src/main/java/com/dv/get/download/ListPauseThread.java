package com.dv.get.download;

import java.util.ArrayList;

/**
 * Runs Database.deleteLinks on the given list off the calling thread.
 */
final class ListPauseThread extends Thread {

    final ArrayList items;

    ListPauseThread(ArrayList items) {
        this.items = items;
    }

    public void run() {
        Database.deleteLinks(items);
    }
}
