package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 9 (sort_type_up icon): OrderAscComparator.
 */
final class NameSortComparator implements Comparator {
    private final Comparator order = new OrderAscComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
