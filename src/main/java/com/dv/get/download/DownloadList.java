/*
 * Keeps the process-wide download list as one static ArrayList guarded by its own monitor, and
 * rewrites each item's priority field to its list index after every insertion, removal or reorder.
 * Readers iterate over snapshot() copies. The filtering helpers combine a file-type test, a state
 * test driven by Pref.listFlag and Main's mode fields, and a last-activity age test to build the
 * views that the move, count and search methods work on. onModeChanged reconciles the number of
 * state-1 items with the limit from Pref.getLoads(), and ExistenceChecker checks item files on one
 * background thread fed by a queue.
 */
package com.dv.get.download;

import android.os.SystemClock;

import com.dv.adm2.R;
import com.dv.get.AppUtils;
import com.dv.get.Main;
import com.dv.get.Pref;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownloadList {
	/**
	 * Shared by all static methods; every mutation, and the clone in snapshot(), takes this list's
	 * lock.
	 */
	private static ArrayList<DownloadItem2> items = new ArrayList<DownloadItem2>();
	/**
	 * -1 means onModeChanged has not yet recorded a limit.
	 */
	private static int cachedMode = -1;

	public static void clearAll() {
		synchronized (items) {
			items.clear();
		}
	}

	/**
	 * Returns a shallow copy taken under the lock, so callers iterate without holding it and don't
	 * see later adds or removes; the items themselves are still shared.
	 */
	public static ArrayList<DownloadItem2> snapshot() {
		synchronized(items) {
			return (ArrayList<DownloadItem2>) items.clone();
		}
	}

	public static DownloadItem2 getAt(int i) {
		synchronized(items) {
			return items.get(i);
		}
	}

	/**
	 * Sorts the live list in place, then reindex rewrites each priority to match the new
	 * positions.
	 */
	public static void sortAll(int mode) {
		synchronized(items) {
			sortBy(mode, items);
			reindex();
		}
	}

	public static ArrayList<DownloadItem2> getByCategory(int category) {
		ArrayList<DownloadItem2> result = new ArrayList<DownloadItem2>();
		for (DownloadItem2 item : snapshot())
			if (item.state == category)
				result.add(item);
		return result;
	}

	/**
	 * Afterwards priority equals the list index for every item, e.g. the third item gets 2; add,
	 * remove and the move methods rely on this.
	 */
	public static void reindex() {
		synchronized (items) {
			for (int i = 0; i < items.size(); i++)
				items.get(i).priority = i;
		}
	}

	/**
	 * Any failure from the notification manager is ignored, and every item's notification
	 * reference is cleared either way.
	 */
	public static void cancelAll() {
		try {
			AppUtils.initNotificationManager();
			AppUtils.notificationManager.cancelAll();
		} catch (Throwable th) {}
		for (DownloadItem2 item : snapshot())
			item.notification = null;
	}

	/**
	 * The first call only records the limit; later calls act only when it changed. The state-1
	 * count is recomputed over a fresh snapshot on each step, so each start2 call or state change
	 * is seen before the next item is considered. Example: with the limit lowered from 3 to 1 and
	 * three state-1 items, the loop walks from the end, sets the last two to state 3, then stops.
	 */
	public static void onModeChanged() {
		final int newMode = Pref.getLoads();
		if (cachedMode == -1) {
			cachedMode = newMode;
		} else if (cachedMode != newMode) {
			cachedMode = newMode;
			final int runningCount = countOfType(1);
			if (runningCount < cachedMode && countOfType(3) != 0) {
				// start waiting items until the limit is reached
				for (DownloadItem2 item : snapshot()) {
					if (item.state == 3) {
						if (countOfType(1) < cachedMode)
							item.start2();
						else
							break;
					}
				}
			} else if (runningCount > cachedMode) {
				// move surplus running items back to waiting, starting from the end
				final ArrayList<DownloadItem2> items = snapshot();
				for (int i = items.size() - 1; i != -1; i--) {
					DownloadItem2 item = items.get(i);
					if (item.state == 1) {
						if (countOfType(1) > cachedMode)
							item.state = 3;
						else
							break;
					}
				}
			}
		}
	}

	public static int size() {
		synchronized (items) {
			return items.size();
		}
	}

	public static int indexOf(final DownloadItem2 item) {
		synchronized (items) {
			return items.indexOf(item);
		}
	}

	/**
	 * Pref.downAdd 0 inserts at the front and any other value appends; reindex then renumbers
	 * priorities.
	 */
	public static void add(final DownloadItem2 item) {
		synchronized (items) {
			if (Pref.downAdd == 0)
				items.add(0, item);
			else
				items.add(item);
			reindex();
		}
	}

	public static void remove(final DownloadItem2 item) {
		synchronized (items) {
			items.remove(item);
			reindex();
		}
	}

	public static String[] getNames() {
		try {
			final ArrayList<String> list = new ArrayList<String>();
			for (DownloadItem2 item : DownloadList.snapshot())
				list.add(item.fileName);
			return list.toArray(new String[list.size()]);
		} catch (Throwable th) {
			return new String[] {};
		}
	}

	/**
	 * Tries state-3 items in list order and stops at the first whose start2 returns true.
	 */
	public static void resumeFirst() {
		for (DownloadItem2 item : snapshot())
			if (item.state == 3 && item.start2())
				break;
	}

	/**
	 * The non-short-circuit |= runs resetState on every item; the result is true if any call
	 * returned true.
	 */
	public static boolean refreshAll(final ArrayList<DownloadItem2> items) {
		boolean ret = false;
		for (DownloadItem2 item : items)
			ret |= item.resetState();
		return ret;
	}

	public static void addAll(ArrayList<DownloadItem2> items2) {
		synchronized(items) {
			if (Pref.downAdd == 0)
				items.addAll(0, items2);
			else
				items.addAll(items2);
			reindex();
		}
	}

	public static boolean startAll(List<DownloadItem2> items2) {
		return startAll(new ArrayList<DownloadItem2>(items2));
	}

	/**
	 * && skips start2 for items that are not idle, while |= keeps the loop visiting every item.
	 */
	public static boolean startAll(ArrayList<DownloadItem2> items2) {
		boolean ret = false;
		for (DownloadItem2 item : items2)
			ret |= item.isIdle() && item.start2();
		return ret;
	}

	public static ArrayList<DownloadItem2> getByKind(int tab) {
		return getByTab(tab);
	}

	public static void isOlderThan(int mode, ArrayList<DownloadItem2> theList) {
		sortBy(mode, theList);
	}

	/**
	 * Tab 0 takes items whose state is neither 2 nor 4, and tab 1 takes states 2 and 4; any other
	 * tab yields an empty list.
	 */
	public static ArrayList<DownloadItem2> getByTab(int tab) {
		ArrayList<DownloadItem2> result = new ArrayList<DownloadItem2>();
		for (DownloadItem2 item : snapshot())
			if ((tab == 0 && item.state != 2 && item.state != 4)
					|| (tab == 1 && (item.state == 2 || item.state == 4)))
				result.add(item);
		return result;
	}

	/**
	 * With -1 the type is derived from the file name and compared with the stored fileType; type 7
	 * matches every item.
	 */
	private static boolean matchesFilter(DownloadItem2 item, int extensionType) {
		int itemType = extensionType == -1 ? AppUtils.getFileType(item.fileName) : extensionType;
		return (itemType == 7) || item.fileType == itemType;
	}

	/**
	 * When Pref.listFlag is set, flag is ignored and Main.oneMode picks the states: 0 any, 1 state
	 * 0, 2 states 1 or 3, 3 state 4, 4 state 2. Otherwise flag 0 uses oneMode, with 0 meaning any
	 * state except 2 and 4. Flag 1 uses Main.twoMode: 0 means states 2 or 4, 3 means state 4 and 4
	 * means state 2. Any other flag matches nothing.
	 */
	private static boolean matchesMode(DownloadItem2 item, int flag) {
		return (Pref.listFlag && ((Main.oneMode == 0) 
						|| (Main.oneMode == 1 && item.state == 0) 
						|| (Main.oneMode == 2 && (item.state == 1 || item.state == 3))
						|| (Main.oneMode == 3 && item.state == 4) 
						|| (Main.oneMode == 4 && item.state == 2)))
				|| (!Pref.listFlag && ((flag == 0 && ((Main.oneMode == 1 && item.state == 0) 
						|| (Main.oneMode == 2 && (item.state == 1 || item.state == 3)) || (Main.oneMode == 0 && item.state != 2 && item.state != 4)))
								|| (flag == 1 && ((Main.twoMode == 3 && item.state == 4) 
										|| (Main.twoMode == 4 && item.state == 2) || (Main.twoMode == 0 && (item.state == 2 || item.state == 4))))));
	}

	// true when the item's last activity lies within the given day range
	private static boolean matchesDateFilter(DownloadItem2 item, int daysLimit) {
		long elapsed = System.currentTimeMillis() - item.getLastActivity();
		// Only the limits 1, 2, 7, 31 and 365 days restrict anything; any other value lets every
		// item pass, and 2 selects items between one and two days old. Example: an item last
		// active 30 hours ago passes 2 and 7 but fails 1.
		return (daysLimit != 1 || elapsed <= 86400000L)
				&& (daysLimit != 2 || (elapsed >= 86400000L && elapsed <= 172800000L))
				&& (daysLimit != 7 || elapsed <= 604800000L)
				&& (daysLimit != 31 || elapsed <= 2678400000L)
				&& (daysLimit != 365 || elapsed <= 31536000000L);
	}

	/**
	 * Case-insensitive match on url; returns the first match in list order, or null.
	 */
	public static DownloadItem2 findByKey(final String url) {
		for (DownloadItem2 item : snapshot())
			if (url.compareToIgnoreCase(item.url) == 0)
				return item;
		return null;
	}

	/**
	 * Same lookup as findByKey, on fileName.
	 */
	public static DownloadItem2 findByName(final String fileName) {
		for (DownloadItem2 item : snapshot())
			if (fileName.compareToIgnoreCase(item.fileName) == 0)
				return item;
		return null;
	}

	/**
	 * Without batch, each selected item, taken top first, swaps with the item just above it in the
	 * filtered view unless that neighbour is also selected, so a selected block keeps its order.
	 * Example: view [A,B,C] with B and C selected becomes [B,A,C], then [B,C,A]. indexOf and
	 * listFiltered lock items again inside this block, which Java's reentrant monitors allow.
	 */
	public static void moveUp(final int kind, final int filter, final ArrayList<DownloadItem2> things, boolean batch) {
		if (things.size() == 0)
			return;
		synchronized (items) {
			final ArrayList<DownloadItem2> visible = new ArrayList<DownloadItem2>();
			// sort temp selection list by item priority value
			final ArrayList<DownloadItem2> clone = (ArrayList<DownloadItem2>) things.clone();
			for (DownloadItem2 item : clone) {
				// Priorities are refreshed from current positions before the copy of the selection
				// is sorted.
				item.priority = indexOf(item);
			}
			Collections.sort(clone);
			if (batch == false) {
				for (DownloadItem2 item : clone) {
					visible.clear();
					// The view is rebuilt on every pass because the previous swap changed it.
					visible.addAll(listFiltered(kind, filter));
					int visiblePos = visible.indexOf(item);
					if (visiblePos != -1 && visiblePos != 0) {
						DownloadItem2 aboveItem = visible.get(visiblePos -1);
						if (clone.contains(aboveItem) == false) {
							int itemPos = items.indexOf(item);
							int aboveItemPos = items.indexOf(aboveItem);
							items.set(aboveItemPos, item);
							items.set(itemPos, aboveItem);
						}
					}
				}
			} else {
				visible.clear();
				visible.addAll(listFiltered(kind, filter));
				if (visible.size() == 0)
					return;
				DownloadItem2 firstVisibleItem = visible.get(0);
				int firstItemPos = items.indexOf(firstVisibleItem);
				// Batch mode inserts every selected item at the index of the first visible item;
				// reversing first makes the last insert land on top, which keeps the selection
				// order. Example: list [X,A,B,C] with X filtered out and B, C selected gives
				// firstItemPos 1 and ends as [X,B,C,A].
				Collections.reverse(clone);
				for (DownloadItem2 item : clone) {
					items.remove(item);
					items.add(firstItemPos, item);
				}
			}
			reindex();
		}
	}

	public static void moveDown(final int kind, final int filter, final ArrayList<DownloadItem2> things, boolean batch) {
		if (things.size() == 0)
			return;
		synchronized (items) {
			final ArrayList<DownloadItem2> visible = new ArrayList<DownloadItem2>();
			// sort temp selection list by item priority value
			final ArrayList<DownloadItem2> clone = (ArrayList<DownloadItem2>) things.clone();
			for (DownloadItem2 item : clone) {
				item.priority = indexOf(item);
			}
			Collections.sort(clone);
			if (batch == false) {
				// Reversed so the bottom selected item moves first and frees the slot below the
				// next one; in top-first order, an item with a selected neighbour below would not
				// move.
				Collections.reverse(clone);
				for (DownloadItem2 item : clone) {
					visible.clear();
					visible.addAll(listFiltered(kind, filter));
					int visiblePos = visible.indexOf(item);
					if (visiblePos != -1 && visiblePos != visible.size() -1) {
						DownloadItem2 belowItem = visible.get(visiblePos +1);
						if (clone.contains(belowItem) == false) {
							int itemPos = items.indexOf(item);
							int belowItemPos = items.indexOf(belowItem);
							items.set(belowItemPos, item);
							items.set(itemPos, belowItem);
						}
					}
				}
			} else {
				visible.clear();
				visible.addAll(listFiltered(kind, filter));
				if (visible.size() == 0)
					return;
				DownloadItem2 lastVisibleItem = visible.get(visible.size() -1);
				int lastItemPos = items.indexOf(lastVisibleItem);
				// Each removal from before lastItemPos shifts the later items left, so inserting
				// at the fixed index lands just below the previous insert. Example: [A,B,C,X] with
				// A and B selected and C last visible gives lastItemPos 2 and ends as [C,A,B,X].
				for (DownloadItem2 item : clone) {
					items.remove(item);
					items.add(lastItemPos, item);
				}
			}
			reindex();
		}
	}

	public static int countInFolder(final String folder) {
		// The folder argument and each state-1 item's host are both resolved through
		// DownloadStore.findItem, and an item counts when both resolve to the same entry object;
		// with no entry for folder the result is 0.
		final DownloadEntry carrier = DownloadStore.findItem(folder);
		int count = 0;
		if (carrier != null) {
			for (DownloadItem2 item : snapshot())
				if (item.state == 1)
					if (carrier == DownloadStore.findItem(AppUtils.getHost(item.url)))
						count++;
		}
		return count;
	}

	public static int countOfType(int wantedCategory) {
		int count = 0;
		for (DownloadItem2 item : snapshot())
			if (wantedCategory == item.state)
				count++;
		return count;
	}

	public static ArrayList<DownloadItem2> listFiltered(int category, int typeFilter) {
		return searchFiltered(category, typeFilter, null);
	}

	/**
	 * The date test uses Main.dateFilter. The search term is matched against the lower-cased file
	 * name as given, so it must already be lower case to match case-insensitively; null skips the
	 * test.
	 */
	public static ArrayList<DownloadItem2> searchFiltered(int category, int typeFilter, String searchTerm) {
		final ArrayList<DownloadItem2> result = new ArrayList<DownloadItem2>();
		for (DownloadItem2 item : snapshot())
			if (matchesFilter(item, typeFilter)) {
				if (matchesMode(item, category)) {
					if (matchesDateFilter(item, Main.dateFilter)) {
						if (searchTerm == null || item.fileName.toLowerCase().contains(searchTerm))
							result.add(item);
					}
				}
			}
		return result;
	}

	public static void resetDefaultPaths() {
		for (DownloadItem2 item : snapshot())
			if (item.state == 4 && item.checksum.compareTo(AppUtils.getString(R.string.s079)) == 0)
				item.path = "";
	}

	public static class ExistenceChecker extends Thread {
		/**
		 * Set once a worker thread fails to start; after that, enqueue only queues items and
		 * starts no worker.
		 */
		private static boolean failed;
		private static long took;
		private static ExistenceChecker inst;
		private static LinkedList<DownloadItem2> things = new LinkedList<DownloadItem2>();

		/**
		 * The check of inst and the thread start happen under the queue lock, so two concurrent
		 * enqueues cannot both start a worker.
		 */
		public static void enqueue(DownloadItem2 item) {
			synchronized (things) {
				things.add(item);
				if (inst == null && !failed)
					try {
						(inst = new DownloadList.ExistenceChecker()).start();
					} catch (final Throwable e) {
						failed = true;
					}
			}
		}

		public void run() {
			inst = this;
			for (;;) {
				DownloadItem2 item;
				synchronized (things) {
					// cleared under the lock, so an item enqueued meanwhile starts a new worker
					if (things.size() == 0) {
						inst = null;
						break;
					}
					item = things.remove(0);
				}
				took = SystemClock.elapsedRealtime();
				// version becomes 1 when the file exists and 2 otherwise.
				item.version = new File(item.getFilePath()).exists() ? 1 : 2;
				took = SystemClock.elapsedRealtime() - took;
				// Sleeps 500 ms after a check that took over 100 ms and 100 ms otherwise, spacing
				// out file-system checks.
				AppUtils.sleep(took > 100L ? 500L : 100L);
			}
		}
	}

	/**
	 * Mode values 1 to 9 each pick a comparator; any other mode, such as 0, leaves the list as it
	 * is.
	 */
	public static void sortBy(int mode, ArrayList<DownloadItem2> theList) {
		if (theList.size() == 0)
			return;
		switch(mode) {
			case 1: Collections.sort(theList, new PriorityDescComparator()); break;
			case 2: Collections.sort(theList, new BytesDescComparator()); break;
			case 3: Collections.sort(theList, new BytesAscComparator()); break;
			case 4: Collections.sort(theList, new NameDescComparator()); break;
			case 5: Collections.sort(theList, new NameAscComparator()); break;
			case 6: Collections.sort(theList, new DateDescComparator()); break;
			case 7: Collections.sort(theList, new DateAscComparator()); break;
			case 8: Collections.sort(theList, new TypeDescComparator()); break;
			case 9: Collections.sort(theList, new TypeAscComparator()); break;
		}
	}

	/**
	 * state -1 takes every item in the filtered view, otherwise only items in that state; the
	 * stopped items are then passed to Database.startLinkDelete.
	 */
	public static void stopAndRemove(int kind, int filter, int state) {
		final ArrayList<DownloadItem2> deleted = new ArrayList<DownloadItem2>();
		for (DownloadItem2 item : listFiltered(kind, filter)) {
			if (state == -1 || item.state == state) {
				item.stop();
				deleted.add(item);
			}
		}
		reindex();
		Database.startLinkDelete(deleted);
	}

	public static void stopAll(ArrayList<DownloadItem2> things) {
		if (things.size() == 0)
			return;
		// Database receives this copy, so clearing the caller's list below does not empty it.
		final ArrayList<DownloadItem2> clone = (ArrayList<DownloadItem2>) things.clone();
		for (DownloadItem2 item : clone)
			item.stop();
		reindex();
		Database.startLinkDelete(clone);
		// Empties the caller's list once the items have been handed to Database.
		things.clear();
	}

	/**
	 * Sorts the caller's list in place and copies it for BatchThread, along with an empty list for
	 * moved items. The caller's list is cleared only when the thread starts; a failed start drops
	 * the error and leaves the list untouched.
	 */
	private static void launchThread(final ArrayList<DownloadItem2> things, boolean up) {
		if (things.size() == 0)
			return;
		Collections.sort(things);
		ArrayList<DownloadItem2> items2move = (ArrayList<DownloadItem2>) things.clone();
		ArrayList<DownloadItem2> itemsMoved = new ArrayList<DownloadItem2>();
		try {
			new BatchThread(items2move, itemsMoved, up).start();
			things.clear();
		} catch (final Throwable e) {
		}
	}

	public static void enqueueAll(final ArrayList<DownloadItem2> items1) {
		launchThread(items1, false);
	}

	public static void launchAll(final ArrayList<DownloadItem2> things) {
		launchThread(things, true);
	}

	/**
	 * kind 7 matches any file type, category -1 any state, and days 0 skips the date test.
	 * Example: countFiltered(7, 4, 7) counts state-4 items active within the last seven days.
	 */
	public static int countFiltered(int kind, int category, int days) {
		int count = 0;
		for (DownloadItem2 item : snapshot()) {
			if ((kind == 7 || kind == item.fileType) 
					&& (category == -1 || category == item.state)) {
				if (days == 0 || matchesDateFilter(item, days)) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * Applies the same tests as searchFiltered without a term, but takes the day limit as an
	 * argument instead of Main.dateFilter.
	 */
	public static int countMatching(int mode, int typeFilter, int days) {
		int count = 0;
		for (DownloadItem2 item : snapshot()) {
			if (matchesFilter(item, typeFilter)) {
				if (matchesMode(item, mode)) {
					if (matchesDateFilter(item, days)) {
						++count;
					}
				}
			}
		}
		return count;
	}

	/**
	* Like listFiltered() but returns the things that are not in the given array,
	* preserving order. 
	*/
	public static ArrayList<DownloadItem2> excludeFrom(
				final int kind, final int days, ArrayList<DownloadItem2> things
			) {
		if (things.size() == 0)
			return listFiltered(kind, days);
		// List.remove(Object) drops the first equal element, and selected items absent from the
		// view are ignored.
		final ArrayList<DownloadItem2> visible = listFiltered(kind, days);
		for (DownloadItem2 theOne : things)
			visible.remove(theOne);
		return visible;
	}

	/**
	* Returns the given things, sorted, plus the visible items whose priority
	* lies between the first and the last of them.
	*/
	public static ArrayList<DownloadItem2> spanBetween(
				final int kind, final int days, ArrayList<DownloadItem2> things
			) {
		if (things.size() == 0)
			return things;
		final ArrayList<DownloadItem2> clone = (ArrayList<DownloadItem2>) things.clone();
		final ArrayList<DownloadItem2> visible = (ArrayList<DownloadItem2>) listFiltered(kind, days).clone();
		Collections.sort(clone);
		// The first and last items of the sorted copy supply the bounds, read from stored
		// priorities that are not refreshed here. Matching visible items are appended after the
		// selection, so with bounds 2 and 6 the result ends with the items of priority 3, 4 and 5
		// in view order.
		int firstNdx = clone.get(0).priority;
		int lastNdx = clone.get(clone.size() -1).priority;
		for (DownloadItem2 visibleItem : visible)
			if (visibleItem.priority > firstNdx && visibleItem.priority < lastNdx)
				if (clone.indexOf(visibleItem) == -1)
					clone.add(visibleItem);
		return clone;
	}
}
