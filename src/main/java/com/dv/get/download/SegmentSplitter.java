/*
 * Runs once on its own thread to add one more connection to a download. After a short wait, it
 * collects the active segments and stops if they already use the allowed connection count. Large
 * segments that would take more than about 12 seconds at their rate are ranked by bytes left; the
 * largest is cut in half. The new second half is added to the list and downloaded on this same
 * thread.
 */
package com.dv.get.download;

import com.dv.get.AppSettings;
import com.dv.get.Pref;

import java.util.ArrayList;

class SegmentSplitter extends Thread {
	final SegmentList list;
	final DownloadThread downloader;

	SegmentSplitter(SegmentList segmentList, DownloadThread builderThread) {
		list = segmentList;
		downloader = builderThread;
	}

	@Override
	public void run() {
		// The 100 ms pause lets segment positions move forward before the rate is measured.
		AppSettings.sleep(100);

		ArrayList<Segment> active = new ArrayList<Segment>();

		synchronized (list.segments) {
			for (Segment segment: list.segments)
				if (segment.state == 1)
					active.add(segment);
		}
		
		int maxThreads = DownloadStore.getConnectionCount(list.task);
		if (active.size() >= maxThreads)
			return;

		long now = System.currentTimeMillis();
		// A segment must have more than twice Pref.getMinSize()*1024 bytes left, so each half
		// exceeds that size; e.g. 512 gives 1,048,576.
		long minSize = Pref.getMinSize() * 2 * 1024;

		// Candidates are kept sorted by remaining size, largest first
		ArrayList<SegmentList.SplitCandidate> candidates = new ArrayList<SegmentList.SplitCandidate>();

		for (Segment segment: active) {
			long remaining = segment.end - segment.position;

			if (remaining <= minSize)
				continue;

			long speed = 0;
			if (now != segment.lastTime)
				speed = (segment.position - segment.start) * 1000 / (now - segment.lastTime);			

			// Example: at 100,000 bytes/s, 2,000,000 bytes left is more than 1,200,000, so the
			// segment qualifies.
			if (speed * 12 < remaining) {				
				boolean unsorted = true;

				// Insertion keeps the list in descending order of remaining bytes; a segment
				// smaller than all the others is appended at the end.
				for (int i = 0; i < candidates.size(); i++) {
					SegmentList.SplitCandidate candidate = (SegmentList.SplitCandidate) candidates.get(i);
					if (remaining <= candidate.remaining)
						continue;

					candidates.add(i, list.new SplitCandidate(segment, remaining));
					unsorted = false;
					break;
				}

				if (unsorted)
					candidates.add(list.new SplitCandidate(segment, remaining));
			}
		}

		if (candidates.size() == 0)
			return;

		SegmentList.SplitCandidate candidate = (SegmentList.SplitCandidate) candidates.get(0);

		Segment segment2 = new Segment();
		segment2.type = 1;
		segment2.state = 1;
		// Splits at the midpoint of what is left, e.g. position 1000 with 9000 left gives a new
		// start of 5500, and the old segment ends at 5499.
		segment2.start = (candidate.remaining / 2 + candidate.segment.position);
		segment2.position = segment2.start;
		segment2.end = candidate.segment.end;
		segment2.previous = candidate.segment;
		segment2.previous.end = (segment2.start - 1);			

		list.task.segmentList.addSegment(segment2);
		// run() rather than start(), so the new worker runs on this splitter thread.
		new SegmentWorker(list.task, downloader, segment2).run();
	}
}
