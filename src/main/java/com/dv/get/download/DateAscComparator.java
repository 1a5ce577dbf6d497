/*
 * Orders items by getLastActivity, oldest first; that value is resumedAt, else finishedAt, else
 * createdAt. Arguments that are not DownloadItem2 raise ClassCastException.
 */
package com.dv.get.download;

import java.util.Comparator;

final class DateAscComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        DownloadItem2 obj1 = (DownloadItem2) o1;
        DownloadItem2 obj2 = (DownloadItem2) o2;
        long value1 = obj1.getLastActivity();
        long value2 = obj2.getLastActivity();
        if (value1 < value2) return -1;
        if (value1 > value2) return 1;
        return 0;
    }
}
