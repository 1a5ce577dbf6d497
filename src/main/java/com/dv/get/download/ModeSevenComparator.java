package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 7 (sort_date_up icon): DateAscComparator.
 */
final class ModeSevenComparator implements Comparator {
    private final Comparator order = new DateAscComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
