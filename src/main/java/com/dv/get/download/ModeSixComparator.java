package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 6 (sort_date_down icon): DateDescComparator.
 */
final class ModeSixComparator implements Comparator {
    private final Comparator order = new DateDescComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
