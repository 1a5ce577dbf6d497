/*
 * Persists three collections in separate SQLite databases (book items, link items and host
 * entries), each row holding one serialized text column named line keyed by an autoincrement _id.
 * Each operation opens the writable database through a lazily created helper, works inside a
 * transaction and closes it again, so the shared static handle is only meaningful within one
 * locked call. In the methods here, book calls lock Database.class, link calls lock
 * LinkStore.class and host calls lock HostsDatabase.class, so work on one store does not
 * interleave. The row id is kept on the in-memory objects (size for books, timeStamp for links,
 * created for hosts), and updates and deletes match on it. The start methods hand work to new
 * threads, and the load methods replace the in-memory lists with what was read.
 */
package com.dv.get.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dv.get.AppSettings;

import java.util.ArrayList;
import java.util.Collections;

public class Database {
	/**
	 * One helper and one open handle per store; the handle is reassigned on every open, so it is
	 * only touched under that store's lock.
	 */
	private static BookDbHelper bookDbHelper;
	private static SQLiteDatabase bookDb;
	private static LinkStore.DbHelper linkDbHelper;
	private static SQLiteDatabase linkDb;
	private static HostsDatabase.HostsOpenHelper hostDbHelper;
	private static SQLiteDatabase hostDb;

	/**
	 * Any failure to create or start the thread is swallowed, and the caller is not told.
	 */
	public static void startHostDelete(DownloadEntry record) {
		try {
			new HostDeleteThread(record).start();
		} catch (Throwable ignored) {
		}
	}

	static void deleteHost(DownloadEntry record) {
		// Matches on record.created, the row id set by insertHosts or loadHosts; a null record
		// still opens the database and commits an empty transaction.
		synchronized (HostsDatabase.class) {
			if (!openHostDb()) {
				return;
			}
			// Unlike the book and link writers, there is no catch here, so an exception rolls the
			// transaction back in the finally block and then propagates to the caller.
			try {
				hostDb.beginTransaction();
				if (record != null) {
					String[] whereArgs = new String[]{String.valueOf(record.created)};
					hostDb.delete("hosts", "_id=?", whereArgs);
				}
				hostDb.setTransactionSuccessful();
			} finally {
				try {
					hostDb.endTransaction();
				} catch (Throwable ignored) {
				}
			}
			try {
				hostDb.close();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void startLinkDelete(ArrayList<DownloadItem2> downloads) {
		try {
			new LinkDeleteThread(downloads).start();
		} catch (Throwable ignored) {
		}
	}

	public static void startHostUpdate() {
		try {
			new HostUpdateThread().start();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Runs on the calling thread, unlike the start methods; an empty list skips opening the
	 * database.
	 */
	public static void saveLinks(ArrayList<DownloadItem2> links) {
		if (links.size() == 0) {
			return;
		}
		updateLinks(links);
	}

	public static void startBookDelete(DownloadItem item) {
		ArrayList<DownloadItem> items = new ArrayList<>();
		items.add(item);
		try {
			new BookDeleteThread(items).start();
		} catch (Throwable ignored) {
		}
	}

	public static void startBookSave(ArrayList<DownloadItem> items) {
		try {
			new BookInsertThread(items).start();
		} catch (Throwable ignored) {
		}
	}

	public static void startHostSave(ArrayList<DownloadEntry> records) {
		try {
			new HostInsertThread(records).start();
		} catch (Throwable ignored) {
		}
	}

	public static void loadLinks() {
		synchronized (LinkStore.class) {
			ArrayList<DownloadItem2> downloads = new ArrayList<>();
			// If the database cannot be opened, the method returns before touching DownloadList,
			// so the in-memory links stay as they were.
			if (!openLinkDb()) {
				return;
			}
			try {
				Cursor records = linkDb.query("links", new String[]{"_id", "line"}, null, null, null, null, "_id");
				records.moveToFirst();
				while (!records.isAfterLast()) {
					// A per-row try with moveToNext in the finally block means a row that throws
					// or fails parseRecord is skipped while the cursor still advances.
					try {
						DownloadItem2 link = new DownloadItem2();
						// The row id is kept in timeStamp; updateLinks and deleteLinks match rows
						// by it.
						link.timeStamp = records.getLong(0);
						if (link.parseRecord(records.getString(1))) {
							downloads.add(link);
						}
					} catch (Throwable ignored) {
					} finally {
						records.moveToNext();
					}
				}
				records.close();
			} catch (Throwable ignored) {
			}
			try {
				linkDb.close();
			} catch (Throwable ignored) {
			}
			Collections.sort(downloads);
			// Clearing and refilling happen after the database is closed; afterwards, links with
			// state 2 are queued on the ExistenceChecker.
			DownloadList.clearAll();
			DownloadList.addAll(downloads);
			for (DownloadItem2 link : downloads)
				if (link.state == 2) DownloadList.ExistenceChecker.enqueue(link);
		}
	}

	public static void startLinkInsert(ArrayList<DownloadItem2> links) {
		try {
			new LinkInsertThread(links).start();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * static synchronized locks Database.class, which guards bookDb and bookDbHelper for every
	 * book operation here.
	 */
	static synchronized void insertBooks(ArrayList<DownloadItem> items) {
		if (!openBookDb()) {
			return;
		}
		ContentValues values = new ContentValues();
		try {
			bookDb.beginTransaction();
			for (DownloadItem item : items) {
				values.put(BookDbHelper.RECORD, item.serialize());
				// insert returns the new row id, or -1 on failure, and it is stored in size; later
				// updates and deletes of this item use it as the key.
				item.size = bookDb.insert(BookDbHelper.TABLE_NAME, null, values);
				// The values object is reused across rows, so it is cleared after each insert.
				values.clear();
			}
			bookDb.setTransactionSuccessful();
		} catch (Throwable ignored) {
		} finally {
			try {
				bookDb.endTransaction();
			} catch (Throwable ignored) {
			}
		}
		try {
			bookDb.close();
		} catch (Throwable ignored) {
		}
	}

	static void insertLinks(ArrayList<DownloadItem2> downloads) {
		synchronized (LinkStore.class) {
			if (!openLinkDb()) {
				return;
			}
			ContentValues values = new ContentValues();
			try {
				linkDb.beginTransaction();
				for (DownloadItem2 download : downloads) {
					values.put("line", download.toRecord());
					download.timeStamp = linkDb.insert("links", null, values);
					values.clear();
				}
				linkDb.setTransactionSuccessful();
			} catch (Throwable ignored) {
			} finally {
				try {
					linkDb.endTransaction();
				} catch (Throwable ignored) {
				}
			}
			try {
				linkDb.close();
			} catch (Throwable ignored) {
			}
		}
	}

	static void insertHosts(ArrayList<DownloadEntry> downloads) {
		synchronized (HostsDatabase.class) {
			if (!openHostDb()) {
				return;
			}
			ContentValues values = new ContentValues();
			try {
				hostDb.beginTransaction();
				for (DownloadEntry download : downloads) {
					// Null entries are skipped and get no row.
					if (download != null) {
						values.put("line", download.serialize());
						download.created = hostDb.insert("hosts", null, values);
						values.clear();
					}
				}
				hostDb.setTransactionSuccessful();
			} finally {
				try {
					hostDb.endTransaction();
				} catch (Throwable ignored) {
				}
			}
			try {
				hostDb.close();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void saveHost(DownloadEntry record) {
		ArrayList<DownloadEntry> records = new ArrayList<>();
		records.add(record);
		startHostSave(records);
	}

	static synchronized void deleteBooks(ArrayList<DownloadItem> items) {
		if (!openBookDb()) {
			return;
		}
		try {
			bookDb.beginTransaction();
			for (DownloadItem item : items) {
				// Rows are matched on the id that insertBooks or loadBooks stored in size.
				String[] whereArgs = new String[]{String.valueOf(item.size)};
				bookDb.delete(BookDbHelper.TABLE_NAME, BookDbHelper._ID + "=?", whereArgs);
			}
			bookDb.setTransactionSuccessful();
		} catch (Throwable ignored) {
		} finally {
			try {
				bookDb.endTransaction();
			} catch (Throwable ignored) {
			}
		}
		try {
			bookDb.close();
		} catch (Throwable ignored) {
		}
	}

	static void deleteLinks(ArrayList<DownloadItem2> links) {
		synchronized (LinkStore.class) {
			if (!openLinkDb()) {
				return;
			}
			try {
				linkDb.beginTransaction();
				for (DownloadItem2 link : links) {
					String[] whereArgs = new String[]{String.valueOf(link.timeStamp)};
					linkDb.delete("links", "_id=?", whereArgs);
				}
				linkDb.setTransactionSuccessful();
			} catch (Throwable ignored) {
			} finally {
				try {
					linkDb.endTransaction();
				} catch (Throwable ignored) {
				}
			}
			try {
				linkDb.close();
			} catch (Throwable ignored) {
			}
		}
	}

	static synchronized void updateBooks() {
		if (!openBookDb()) {
			return;
		}
		ContentValues values = new ContentValues();
		try {
			bookDb.beginTransaction();
			// Rewrites each current book's serialized form from a BookList snapshot, one update
			// per row id; a book whose id has no row changes nothing.
			for (DownloadItem item : BookList.getBooks()) {
				values.put(BookDbHelper.RECORD, item.serialize());
				bookDb.update(BookDbHelper.TABLE_NAME, values, BookDbHelper._ID + "=?", new String[]{String.valueOf(item.size)});
				values.clear();
			}
			bookDb.setTransactionSuccessful();
		} catch (Throwable ignored) {
		} finally {
			try {
				bookDb.endTransaction();
			} catch (Throwable ignored) {
			}
		}
		try {
			bookDb.close();
		} catch (Throwable ignored) {
		}
	}

	static void updateLinks(ArrayList<DownloadItem2> downloads) {
		synchronized (LinkStore.class) {
			if (!openLinkDb()) {
				return;
			}
			ContentValues values = new ContentValues();
			try {
				linkDb.beginTransaction();
				for (DownloadItem2 download : downloads) {
					values.put("line", download.toRecord());
					linkDb.update("links", values, "_id=?", new String[]{String.valueOf(download.timeStamp)});
					values.clear();
				}
				linkDb.setTransactionSuccessful();
			} catch (Throwable ignored) {
			} finally {
				try {
					linkDb.endTransaction();
				} catch (Throwable ignored) {
				}
			}
			try {
				linkDb.close();
			} catch (Throwable ignored) {
			}
		}
	}

	static void updateHosts() {
		synchronized (HostsDatabase.class) {
			if (!openHostDb()) {
				return;
			}
			ContentValues values = new ContentValues();
			try {
				hostDb.beginTransaction();
				// Source is DownloadStore's copy of the host entries; each non-null entry
				// overwrites the row with its created id.
				for (DownloadEntry download : DownloadStore.copyItems()) {
					if (download != null) {
						values.put("line", download.serialize());
						hostDb.update("hosts", values, "_id=?", new String[]{String.valueOf(download.created)});
						values.clear();
					}
				}
				hostDb.setTransactionSuccessful();
			} finally {
				try {
					hostDb.endTransaction();
				} catch (Throwable ignored) {
				}
			}
			try {
				hostDb.close();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void loadHosts() {
		synchronized (HostsDatabase.class) {
			ArrayList<DownloadEntry> downloads = new ArrayList<>();
			if (!openHostDb()) {
				return;
			}
			try {
				Cursor records = hostDb.query("hosts", new String[]{"_id", "line"}, null, null, null, null, "_id");
				records.moveToFirst();
				while (!records.isAfterLast()) {
					try {
						DownloadEntry download = new DownloadEntry();
						// parse may throw; such rows are dropped by the per-row catch.
						download.created = records.getLong(0);
						download.parse(records.getString(1));
						downloads.add(download);
					} catch (Throwable ignored) {
					} finally {
						records.moveToNext();
					}
				}
				records.close();
			} catch (Throwable ignored) {
			}
			try {
				hostDb.close();
			} catch (Throwable ignored) {
			}
			// Sorted by the entries' own ordering before replacing DownloadStore's contents.
			Collections.sort(downloads);
			DownloadStore.clearItems();
			DownloadStore.addItems(downloads);
		}
	}

	public static void startBookUpdate() {
		try {
			new BookUpdateThread().start();
		} catch (Throwable ignored) {
		}
	}

	public static synchronized void loadBooks() {
		ArrayList<DownloadItem> items = new ArrayList<>();
		if (!openBookDb()) {
			return;
		}
		try {
			// Rows come back in ascending _id order, which under AUTOINCREMENT is insertion order,
			// before the in-memory sort.
			Cursor records = bookDb.query(BookDbHelper.TABLE_NAME, new String[]{BookDbHelper._ID, BookDbHelper.RECORD}, null, null, null, null, BookDbHelper._ID);
			records.moveToFirst();
			while (!records.isAfterLast()) {
				try {
					DownloadItem item = new DownloadItem();
					item.size = records.getLong(0);
					item.deserialize(records.getString(1));
					items.add(item);
				} catch (Throwable ignored) {
				} finally {
					records.moveToNext();
				}
			}
			records.close();
		} catch (Throwable ignored) {
		}
		try {
			bookDb.close();
		} catch (Throwable ignored) {
		}
		Collections.sort(items);
		BookList.clearBooks();
		// The in-memory list is replaced only after a successful open; addBooks reindexes order to
		// the sorted positions.
		BookList.addBooks(items);
	}

	/**
	 * Creates the helper once with the application context from AppSettings, then opens the
	 * writable database on every call; any failure returns false, so callers skip their work.
	 */
	private static boolean openBookDb() {
		try {
			if (bookDbHelper == null) {
				bookDbHelper = new BookDbHelper(AppSettings.appContext);
			}
			bookDb = bookDbHelper.getWritableDatabase();
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	private static boolean openLinkDb() {
		try {
			if (linkDbHelper == null) {
				linkDbHelper = new LinkStore.DbHelper(AppSettings.appContext);
			}
			linkDb = linkDbHelper.getWritableDatabase();
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	private static boolean openHostDb() {
		try {
			if (hostDbHelper == null) {
				hostDbHelper = new HostsDatabase.HostsOpenHelper(AppSettings.appContext);
			}
			hostDb = hostDbHelper.getWritableDatabase();
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	public static void startLinkUpdate() {
		try {
			new LinkUpdateThread().start();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Schema version 1 with a single books table; onUpgrade runs the same CREATE statement as
	 * onCreate.
	 */
	private static class BookDbHelper extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 1;

		public static final String _ID = "_id";
		public static final String RECORD = "line";
		public static final String TABLE_NAME = "books";

		private static final String TABLE_CREATE =
				"CREATE TABLE " + TABLE_NAME + " ("
						+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ RECORD + " TEXT NOT NULL);";

		public BookDbHelper(Context context) {
			super(context, "books.sqlite3", null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(TABLE_CREATE);
		}
	}
}
