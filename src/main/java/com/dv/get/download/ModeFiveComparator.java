package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 5 (sort_name_up icon): NameAscComparator.
 */
final class ModeFiveComparator implements Comparator {
    private final Comparator order = new NameAscComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
