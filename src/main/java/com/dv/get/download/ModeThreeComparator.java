package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 3 (sort_size_up icon): BytesAscComparator.
 */
final class ModeThreeComparator implements Comparator {
    private final Comparator order = new BytesAscComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
