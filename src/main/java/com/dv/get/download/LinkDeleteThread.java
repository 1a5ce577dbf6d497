/*
 * Stores the caller's list by reference, with no copy, and passes it to Database.deleteLinks on
 * the new thread once started, so changes made before then are included.
 */
package com.dv.get.download;

import java.util.ArrayList;

/**
 * Runs Database.deleteLinks on the given list off the calling thread.
 */
final class LinkDeleteThread extends Thread {

    final ArrayList items;

    LinkDeleteThread(ArrayList items) {
        this.items = items;
    }

    public void run() {
        Database.deleteLinks(items);
    }
}
