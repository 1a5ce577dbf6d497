/*
 * Tracks the byte-range segments of one DownloadItem2 and drives their workers. startAll launches
 * idle segments. Each worker then reports through handleStateChange, which restarts pending
 * segments, calls rebalance or starts a SegmentSplitter to use spare connections, and sets the
 * task's state when nothing is left running. rebalance caps the number of active segments at
 * getConnectionCount and divides the speed limit among them. All list access locks on segments;
 * nested calls such as countByState inside rebalance reacquire that same monitor.
 */
package com.dv.get.download;

import com.dv.get.AppSettings;
import com.dv.get.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SegmentList {
	
	/**
	 * Package-visible so SegmentSplitter can lock it and read it directly.
	 */
	ArrayList<Segment> segments = new ArrayList<Segment>();
    private Comparator<Segment> comparator;
    DownloadItem2 task;
    
    SegmentList(DownloadItem2 item) {
    	this.comparator = new SegmentStartComparator(this);
    	this.task = item;
    }
    
    public long downloadedBytes() {
        long total = 0;
        
        synchronized (segments) {
            for (Segment s: segments)
                total += s.position - s.start + 1;
        }
        return total;
    }
    
    public int size() {
        synchronized (segments) {
            return segments.size();
        }        
    }
    
    /**
     * Segments in states 1 and 5 return to 0, so startAll will launch them again.
     */
    public void stopAll() {
        synchronized (segments) {
        	for (Segment item: segments) {
        		if (item.state == 1 || item.state == 5)
        			item.state = 0;
        	}
        }
    }    

    public void addSegment(Segment segment) {
        synchronized (segments) {
            segments.add(segment);
        }
    }
    
    public StringBuilder serialize() {
    	StringBuilder builder = new StringBuilder();
    	
    	synchronized (segments) {
            for (Segment segment: segments) {
            	builder.append(segment.state);
            	builder.append("<i>");
            	builder.append(segment.type);
            	builder.append("<i>");
            	builder.append(segment.start);
            	builder.append("<i>");
            	builder.append(segment.position);
            	builder.append("<i>");
            	builder.append(segment.end);
            	builder.append("<t>");
            }
    	}
    	return builder;
    }

    public void clearSegments() {
        synchronized (segments) {
            segments.clear();
        }
    }
    
    /**
     * Launches segments in state 0 or 4 and returns how many started; a segment whose worker fails
     * to start is marked 3 and not counted.
     */
    public int startAll(DownloadThread builderThread) {
        int result = 0;

        synchronized (segments) {
            for (Segment segment: segments) {
                if (segment.state == 0 || segment.state == 4) {
                	result++;
                	
                    try {
                        segment.state = 1;
                        new SegmentWorker(task, builderThread, segment).start();
                    } catch (Throwable e) {
                        segment.state = 3;
                        result--;
                    }
                }
            }
        }
        return result;
    }
    
    public void updateProgressView(Main.DownloadHolder holder) {
        synchronized (segments) {
            for (Segment segment: segments) {
                    // Skipped when totalSize is 0, to avoid dividing by zero while the size is
                    // unknown.
                    if (task.totalSize == 0)
                            continue;
                   
                    // Scales byte offsets to the bitmap width, e.g. progressMax 1000, totalSize
                    // 2000 and start 500 give x=250; segments in state 3 are drawn red.
                    AppSettings.drawSegment(holder.progressBitmap, holder.progressCanvas, AppSettings.progressMax * segment.start / task.totalSize, AppSettings.progressMax * segment.position / task.totalSize, segment.state == 3 ? Main.paintRed : Main.paintBlue);
            }
    	}
    }
    
    public void appendSegment(Segment segment) {
		synchronized (segments) {
			// Needs at least one segment already present, or get(-1) throws; the last segment's
			// end is cut to just before the new start.
			segment.previous = segments.get(segments.size() - 1);
			segment.previous.end = segment.start - 1;
			segments.add(segment);
		}		
	}
    
    public int countByState(int state) {
        int count = 0;
        synchronized (segments) {
            for (Segment segment: segments)
                if (segment.state == state)
                	count++;
        }
        return count;
    }
    
	public void removeSegment(Segment segment) {
		synchronized (segments) {
	        segments.remove(segment);

	        if (segment.previous != null) {
	            // An end of -1 stands for the file's end, so it becomes totalSize−1 before being
	            // handed on.
	            if (segment.end == -1)
	                segment.end = (task.totalSize - 1);

	            // The removed range goes to the previous segment, and the removal continues up the
	            // chain through each predecessor that isn't active.
	            segment.previous.end = segment.end;
	            if (segment.previous.state != 1)
	                removeSegment(segment.previous);
	        }	        	    
	    }
	}	
	
	/**
	 * For state 2, the first segment in state 4 or 3 is restarted. Otherwise, if one is active and
	 * getSplitAlgorithm is 1, paused segments are rebalanced or a split is tried. When nothing runs,
	 * the task becomes state 2.
	 */
	public void handleStateChange(DownloadThread t, Segment seg) {
	    if (seg.state == 2) {
	        boolean noneActive = true;
	        synchronized (segments) {
	            for (Segment s: segments) {
	                // Only one pending segment is restarted per call; if its worker can't start,
	                // the method returns without touching the task state.
	                if (s.state == 4 || s.state == 3) {
	                	try {
	                        s.state = 1;
	                        new SegmentWorker(task, t, s).start();	                        
	                        noneActive = false;
	                        break;
	                    } catch (Throwable e) {
	                        s.state = 3;
	                        return;
	                    }	                    
	                }
	            }

	            for (Segment s: segments)
	                if (s.state == 1) {
	                    // This runs inside the segments lock; rebalance and countByState lock the
	                    // same monitor again, which is allowed.
	                    if (DownloadStore.getSplitAlgorithm(task) == 1) {		                        	
	                    	try {
	                    		if (countByState(3) != 0)
		            				rebalance(t);
		            			else
		        					new SegmentSplitter(this, t).start();
		            		} catch (Throwable e) {}	                        		                        	
	                    }
	                    noneActive = false;
	                    break;
	                }
            }
            // Counted here too: DownloadThread counts once a second, and a download that ends
            // before its next count would show as finished with its old count.
            task.downloaded = downloadedBytes();
            if (noneActive || task.isFinished)
            	task.state = 2;                        
	    } else if (seg.state == 4) {
	        boolean noneActive = true;
	        
	        synchronized (segments) {
	            for (Segment s: segments)
	                if (s.state == 1) {
	                	noneActive = false;
	                	break;
	                }
	        }
	        
            // The task becomes 4 only once no segment is active; otherwise an untouched segment
            // can be folded back.
            if (noneActive || task.isFinished)
            	task.state = 4;
            else if (DownloadStore.getSplitAlgorithm(task) == 1 && seg.previous != null && seg.start == seg.position) {
                // An untouched segment is merged back into its predecessor
                seg.previous.end = (seg.end);
                
                synchronized (segments) {
                	segments.remove(seg);
                }
            }
	    }
	}		

    /**
     * Starts pending segments (state 3) earliest-first until maxActive are running, or demotes the
     * last active ones to 3 when there are too many. It then gives each active segment a share of
     * the speed limit.
     */
    public void rebalance(DownloadThread t) {
        synchronized (segments) {
            int activeCount = 0;
            int pendingCount = 0;

            for (Segment s: segments) {
                if (s.state == 1)
                	activeCount++;
                else if (s.state == 3)
                	pendingCount++;
            }            
                        
            int maxActive = DownloadStore.getConnectionCount(task);           


            if (activeCount < maxActive && pendingCount != 0) {
                ArrayList<Segment> sortedByStart = (ArrayList<Segment>) segments.clone();
                Collections.sort(sortedByStart, comparator);

                for (Segment s: sortedByStart) {
                    if (s.state != 3)
                        continue;

                    if (countByState(1) < maxActive) {
                        try {
                            s.state = 1;
                            new SegmentWorker(task, t, s).start();
                        } catch (Throwable e) {
                            s.state = 3;
                        }
                    } else {
                        break;
                    }
                }

            } else if (activeCount > maxActive) {
                // Walks from the end of the list, so the most recently added active segments are
                // demoted first.
                for (int i = segments.size() - 1; i != -1; i--) {
                	Segment s = segments.get(i);
                	
                    if (s.state != 1)
                        continue;
                    
                    if (countByState(1) > maxActive)
                        s.state = 3;
                    else
                    	break;
                }
            }

            activeCount = 0;

            for (Segment segment: segments) {
                if (segment.state == 1) {
                	activeCount++;
                } else {
                	int state = segment.state;
                }
            }
            
            // Split the speed limit across active segments
            if (activeCount != 0) {
            	int maxSpeed = DownloadStore.getMaxSpeed(task);
            	
            	int speed = AppSettings.getSpeedBytes(maxSpeed);
                for (Segment segment: segments) {
                    if (segment.state == 1) {
                        // bufferSize is maxSpeed*128 split evenly and clamped to 768–16384, e.g.
                        // maxSpeed 100 with 2 active gives 6400.
                        segment.bufferSize = (maxSpeed * 128 / activeCount);
                        if (segment.bufferSize < 768)
                            segment.bufferSize = 768;
                        if (segment.bufferSize > 16384)
                            segment.bufferSize = 16384;
                        // A maxSpeed of 961 sets sizeLimit to 0; otherwise sizeLimit is
                        // bufferSize*1000*activeCount divided by the byte rate from getSpeedBytes.
                        segment.sizeLimit = (maxSpeed == 961 ? 0 : segment.bufferSize * 1000 * activeCount / speed);
                    }
                }
            }             
        }
    }
    
    /**
     * Makes the same choice as handleStateChange: if any segment is pending, resume it; otherwise
     * try to split one.
     */
    public void dispatch(DownloadThread t) {
    	if (countByState(3) != 0)
			rebalance(t);
		else
			new SegmentSplitter(this, t).start();
    }
    
    /**
     * Pairs a segment with its remaining bytes so SegmentSplitter can rank split choices.
     */
    public class SplitCandidate {
		public Segment segment;
		public long remaining;
		
		public SplitCandidate(Segment seg, long rem) {
			segment = seg;
			remaining = rem;
			
		}
	}	
}
