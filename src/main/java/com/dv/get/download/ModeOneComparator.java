package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 1 (sort_time_up icon): PriorityDescComparator.
 */
final class ModeOneComparator implements Comparator {
    private final Comparator order = new PriorityDescComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
