package com.dv.get.download;

import java.util.Comparator;

/**
 * Sort mode 4 (sort_name_down icon): NameDescComparator.
 */
final class ModeFourComparator implements Comparator {
    private final Comparator order = new NameDescComparator();

    public int compare(Object o1, Object o2) {
        return order.compare(o1, o2);
    }
}
