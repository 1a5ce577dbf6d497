package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 2 (sort_size_down icon): BytesDescComparator.
 */
final class ModeTwoComparator implements Comparator {
    private final Comparator order = new BytesDescComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
