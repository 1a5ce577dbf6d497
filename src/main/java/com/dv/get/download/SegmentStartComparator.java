/*
 * Orders segments by start offset, ascending, so that rebalance resumes pending segments from the
 * earliest byte. The constructor ignores its argument.
 */
package com.dv.get.download;

import java.util.Comparator;

class SegmentStartComparator implements Comparator {

	SegmentStartComparator(SegmentList segmentList) {}

	@Override
	public int compare(Object o1, Object o2) {
		long start1 = ((Segment)o1).start;
		long start2 = ((Segment)o2).start;

		return start1 > start2 ? 1 : (start1 < start2 ? -1 : 0);
	}
}
