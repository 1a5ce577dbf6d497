/*
 * Holds one stored entry in public volatile fields and converts it to and from a single string
 * whose fields are joined by "<l>". parse reads positions in the same order that serialize writes
 * them, and entries sort by their order field.
 */
package com.dv.get.download;

public class DownloadEntry implements Comparable<Object> {
	public volatile String name = "";
	public volatile String url = "";
	public volatile String folder = "";
	public volatile String referer = "";
	public volatile int order = 0;
	public volatile int state = 0;
	public volatile String note = "";
	public volatile int connections = 0;
	public volatile String checksum = "";
	public volatile int errorCode = 0;
	public volatile int retryCount = 0;
	public volatile String extra = "";
	public volatile int priority = 0;
	public volatile boolean paused = false;
	public volatile boolean hidden = false;
	public volatile long created = -1;

	/**
	 * Positions 0 to 5 must be present, or indexing throws, and positions 4 and 5 must parse as
	 * integers. Each later position is read only if the split produced it, so a shorter string
	 * leaves the remaining fields at their current values. String.split drops trailing empty
	 * strings, so a string that ends with an empty note after position 6 also leaves note
	 * unchanged.
	 */
	public synchronized void parse(String entryText) {
		String[] fields = entryText.split("<l>");
		name = fields[0];
		url = fields[1];
		folder = fields[2];
		referer = fields[3];
		state = Integer.parseInt(fields[4]);
		connections = Integer.parseInt(fields[5]);
		if (fields.length >= 7)
			order = Integer.parseInt(fields[6]);
		if (fields.length >= 8)
			note = fields[7];
		if (fields.length >= 9)
			checksum = fields[8];
		if (fields.length >= 10)
			errorCode = Integer.parseInt(fields[9]);
		if (fields.length >= 11)
			retryCount = Integer.parseInt(fields[10]);
		if (fields.length >= 12)
			extra = fields[11];
		if (fields.length >= 13)
			priority = Integer.parseInt(fields[12]);
		if (fields.length >= 14)
			paused = Boolean.parseBoolean(fields[13]);
		if (fields.length >= 15)
			hidden = Boolean.parseBoolean(fields[14]);
	}

	/**
	 * Writes the fields in the positions parse reads them, with order at position 6 and paused and
	 * hidden as "true" or "false".
	 */
	public synchronized String serialize() {
		// Order is refreshed from DownloadStore before writing.
		order = DownloadStore.indexOfItem(this);
		return DownloadEntry.this.name + "<l>" + url + "<l>" + folder + "<l>" 
				+ referer + "<l>" + state + "<l>" + connections + "<l>" + order + "<l>" 
				+ note + "<l>" + checksum + "<l>" + errorCode + "<l>" + retryCount + "<l>" + extra
				+ "<l>" + priority + "<l>" + paused + "<l>" + hidden;
	}

	/**
	 * Orders entries by ascending order value; the argument is cast directly, so it must be a
	 * DownloadEntry.
	 */
	public int compareTo(Object o) {
		if (order > ((DownloadEntry) o).order)
			return 1;
		if (order < ((DownloadEntry) o).order)
			return -1;
		return 0;
	}
}
