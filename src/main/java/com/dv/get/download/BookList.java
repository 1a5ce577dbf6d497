/*
 * Keeps one process-wide ordered list of DownloadItem objects, guarded by locking on the list
 * itself, and offers snapshots, filtering by itemId and reordering. Every mutator rewrites each
 * item's order field to its list position, so order equals the index after any add, remove or
 * move. Readers iterate a shallow copy from getBooks, so they do not hold the lock while doing so,
 * but the items themselves stay shared. Removing items also passes them to a BookDeleteThread.
 */
package com.dv.get.download;

import java.util.ArrayList;
import java.util.Collections;

public class BookList {

	/**
	 * Serves as both the data and the monitor; every direct access to it holds synchronized
	 * (books).
	 */
	private static ArrayList<DownloadItem> books = new ArrayList<>();

	public static void clearBooks() {
		synchronized (books) {
			books.clear();
		}
	}

	public static String[] getHostNames() {
		try {
			ArrayList<String> hosts = new ArrayList<>();
			for (DownloadItem item : getBooks()) {
				if (item.itemId < 2) {
					String host;
					if (item.url.startsWith("http://")) {
						host = item.url.substring(7);
					} else if (item.url.startsWith("https://")) {
						host = item.url.substring(8);
					} else {
						host = item.url;
					}
					boolean found = false;
					for (String known_host : hosts) {
						if (host.compareTo(known_host) == 0) {
							found = true;
							break;
						}
					}
					if (!found) {
						hosts.add(host);
					}
				}
			}
			return hosts.toArray(new String[hosts.size()]);
		} catch (Throwable e) {
			return new String[0];
		}
	}

	public static ArrayList<DownloadItem> getBooks() {
		synchronized (books) {
			// Shallow clone: callers get their own list but the same DownloadItem objects.
			return (ArrayList<DownloadItem>) books.clone();
		}
	}

	public static void removeBook(DownloadItem item) {
		synchronized (books) {
			books.remove(item);
			// Java monitors are reentrant, so reindexBooks takes the same lock again on this
			// thread without blocking.
			reindexBooks();
		}
	}

	public static void reindexBooks() {
		synchronized (books) {
			for (int i = 0; i < books.size(); i++) {
				books.get(i).order = i;
			}
		}
	}

	public static int indexOfBook(DownloadItem item) {
		synchronized (books) {
			return books.indexOf(item);
		}
	}

	public static ArrayList<DownloadItem> getBooksOfType(int type) {
		ArrayList<DownloadItem> result = new ArrayList<>();
		for (DownloadItem item : getBooks()) {
			if (item.itemId == type) {
				result.add(item);
			}
		}
		return result;
	}

	public static void addBooks(ArrayList<DownloadItem> items) {
		synchronized (books) {
			books.addAll(items);
			reindexBooks();
		}
	}

	public static void addBookFirst(DownloadItem item) {
		synchronized (books) {
			books.add(0, item);
			reindexBooks();
		}
	}

	public static void clearBooksOfType(int type) {
		removeBooks(getBooksOfType(type));
	}

	/**
	 * Returns the first item of the given itemId whose url matches ignoring case, or null if none
	 * does; url must be non-null because compareToIgnoreCase is called on it.
	 */
	public static DownloadItem findBook(int type, String url) {
		for (DownloadItem item : getBooks()) {
			if (type == item.itemId) {
				if (url.compareToIgnoreCase(item.url) == 0) {
					return item;
				}
			}
		}
		return null;
	}

	public static void removeBooks(ArrayList<DownloadItem> items) {
		if (items.size() == 0) {
			return;
		}
		// Copy first, because the caller's list is cleared at the end while the delete thread
		// still needs the items.
		ArrayList<DownloadItem> removed = (ArrayList<DownloadItem>) items.clone();
		for (DownloadItem item : removed) {
			// Each call removes one item and reindexes, so order is rewritten once per removed
			// item.
			BookList.removeBook(item);
		}
		try {
			new BookDeleteThread(removed).start();
		} catch (Throwable ignored) {
		}
		items.clear();
	}

	/**
	 * Fills the gaps in a selection by appending items of the given type whose order lies strictly
	 * between the lowest and highest checked order; with checked orders 2 and 5, the items at 3
	 * and 4 are added. Relies on the sort putting the smallest order first and the largest last.
	 * Added items go at the end unsorted, and an empty selection is returned as the same list, not
	 * a copy.
	 */
	public static ArrayList<DownloadItem> expandSelection(int itemId, ArrayList<DownloadItem> checked) {
		if (checked.size() == 0) {
			return checked;
		}
		checked = (ArrayList<DownloadItem>) checked.clone();
		ArrayList<DownloadItem> items = (ArrayList<DownloadItem>) getBooksOfType(itemId).clone();
		Collections.sort(checked);
		int min = checked.get(0).order;
		int max = checked.get(checked.size() - 1).order;
		for (DownloadItem item : items) {
			if (item.order > min) {
				if (item.order < max) {
					if (checked.indexOf(item) == -1) {
						checked.add(item);
					}
				}
			}
		}
		return checked;
	}

	public static void moveBooksUp(int itemId, ArrayList<DownloadItem> items, boolean flag) {
		synchronized (books) {
			ArrayList<DownloadItem> clips = new ArrayList<>();
			items = (ArrayList<DownloadItem>) items.clone();
			for (DownloadItem item : items) {
				// Refresh order from live positions before sorting, since earlier moves may leave
				// stale values and the loops below need the selection in list order.
				item.order = books.indexOf(item);
			}
			Collections.sort(items);

			if (!flag) {
				// non continuously
				for (DownloadItem item : items) {
					clips.clear();
					// The type list is fetched again on each pass because the previous swap
					// changed positions.
					clips.addAll(BookList.getBooksOfType(itemId));
					int index = clips.indexOf(item);
					if (index == -1) {
						continue;
					} else if (index == 0) {
						continue;
					} else {
						DownloadItem neighbour = clips.get(index - 1);
						// A selected neighbour is never swapped with, so a block already at the
						// top stays put and a block lower down moves up one step as a whole: with
						// selected type positions 2 and 3, item 2 moves to 1, then item 3 moves to
						// 2.
						if (items.contains(neighbour)) {
							continue;
						} else {
							int indexA = books.indexOf(item);
							int indexB = books.indexOf(neighbour);
							// Swap the two entries in the full list; items of other types lying
							// between them keep their places.
							books.set(indexB, item);
							books.set(indexA, neighbour);
						}
					}
				}
			} else {
				// continuously
				clips.clear();
				clips.addAll(BookList.getBooksOfType(itemId));
				if (clips.size() == 0) {
					// Returning here leaves the list untouched and skips the reindex.
					return;
				} else {
					DownloadItem neighbour = clips.get(0);
					int index = books.indexOf(neighbour);
					// Inserting in reverse at one index leaves the selection at the front in its
					// original order: type items at positions 2, 5 and 7, with 5 and 7 selected,
					// end up as 5, 7, then the old 2.
					Collections.reverse(items);
					for (DownloadItem item : items) {
						books.remove(item);
						books.add(index, item);
					}
				}
			}

			reindexBooks();
		}
	}

	public static void moveBooksDown(int itemId, ArrayList<DownloadItem> items, boolean flag) {
		synchronized (books) {
			ArrayList<DownloadItem> clips = new ArrayList<>();
			items = (ArrayList<DownloadItem>) items.clone();
			for (DownloadItem item : items) {
				item.order = books.indexOf(item);
			}
			Collections.sort(items);

			if (!flag) {
				// non continuously
				Collections.reverse(items);
				for (DownloadItem item : items) {
					clips.clear();
					clips.addAll(BookList.getBooksOfType(itemId));
					int index = clips.indexOf(item);
					if (index == -1) {
						continue;
					} else if (index == clips.size() - 1) {
						continue;
					} else {
						DownloadItem neighbour = clips.get(index + 1);
						if (items.contains(neighbour)) {
							continue;
						} else {
							int indexA = books.indexOf(item);
							int indexB = books.indexOf(neighbour);
							books.set(indexB, item);
							books.set(indexA, neighbour);
						}
					}
				}
			} else {
				// continuously
				clips.clear();
				clips.addAll(BookList.getBooksOfType(itemId));
				if (clips.size() == 0) {
					return;
				} else {
					DownloadItem neighbour = clips.get(clips.size() - 1);
					int index = books.indexOf(neighbour);
					// Each selected item is removed and reinserted at the last type item's former
					// index; the removal shifts that item left, so the insert lands after it. Type
					// items A, B, C at positions 2, 5 and 7, with A and B selected, end as C, A,
					// B.
					for (DownloadItem item : items) {
						books.remove(item);
						books.add(index, item);
					}
				}
			}

			reindexBooks();
		}
	}
}
