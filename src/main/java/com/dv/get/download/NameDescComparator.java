/*
 * Orders items by fileName in reverse alphabetical order, ignoring case, by negating the ascending
 * comparison.
 */
package com.dv.get.download;

import java.util.Comparator;

final class NameDescComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        DownloadItem2 obj1 = (DownloadItem2) o1;
        DownloadItem2 obj2 = (DownloadItem2) o2;
        return -(obj1.fileName.compareToIgnoreCase(obj2.fileName));
    }
}
