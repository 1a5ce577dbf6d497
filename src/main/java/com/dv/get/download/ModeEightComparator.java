package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 8 (sort_type_down icon): OrderDescComparator.
 */
final class ModeEightComparator implements Comparator {
    private final Comparator order = new OrderDescComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
