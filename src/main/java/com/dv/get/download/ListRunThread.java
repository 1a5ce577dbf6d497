package com.dv.get.download;

import java.util.ArrayList;

/**
 * Runs Database.insertLinks on the given list off the calling thread.
 */
final class ListRunThread extends Thread {

    final ArrayList items;

    ListRunThread(ArrayList items) {
        this.items = items;
    }

    public void run() {
        Database.insertLinks(items);
    }
}
