/*
 * Holds one byte range of a download: start, current position and end offsets, with state, buffer
 * and rate limits, and a link to the preceding segment. Its fields are volatile so that worker
 * threads see each other's writes.
 */
package com.dv.get.download;

public class Segment {

	public volatile int state;
	public volatile int type;
	
	public volatile int sizeLimit;
	public volatile int bufferSize;
	
	public volatile long start = 0;
	public volatile long position = 0;
	public volatile long end = 0;
	
	public volatile long lastTime = 0;
    
    public Segment previous;
}
