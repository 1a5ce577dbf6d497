/*
 * Casts both arguments to DownloadItem2, so any other type throws ClassCastException, and compares
 * fileType with explicit results; for example fileType 2 against 5 gives -1.
 */
package com.dv.get.download;

import java.util.Comparator;

/**
 * Orders by fileType, lowest first; equal types compare as 0.
 */
final class TypeAscComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        DownloadItem2 obj1 = (DownloadItem2) o1;
        DownloadItem2 obj2 = (DownloadItem2) o2;
        if (obj1.fileType < obj2.fileType) return -1;
        if (obj1.fileType > obj2.fileType) return 1;
        return 0;
    }
}
