/*
 * Orders download items by totalSize, largest first, by swapping the signs of the ascending rule.
 * Equal sizes compare as 0.
 */
package com.dv.get.download;

import java.util.Comparator;

final class BytesDescComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        DownloadItem2 obj1 = (DownloadItem2) o1;
        DownloadItem2 obj2 = (DownloadItem2) o2;
        if (obj1.totalSize < obj2.totalSize) return 1;
        if (obj1.totalSize > obj2.totalSize) return -1;
        return 0;
    }
}
