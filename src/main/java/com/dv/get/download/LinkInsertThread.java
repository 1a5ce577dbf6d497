/*
 * Stores the caller's list by reference, with no copy, and passes it to Database.insertLinks on
 * the new thread once started, so changes made before then are included.
 */
package com.dv.get.download;

import java.util.ArrayList;

/**
 * Runs Database.insertLinks on the given list off the calling thread.
 */
final class LinkInsertThread extends Thread {

    final ArrayList items;

    LinkInsertThread(ArrayList items) {
        this.items = items;
    }

    public void run() {
        Database.insertLinks(items);
    }
}
