/*
 * Wraps an SQLiteOpenHelper for the hosts.sqlite3 file at schema version 1. Its single table,
 * hosts, stores one TEXT line per row, keyed by an autoincrement id.
 */
package com.dv.get.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HostsDatabase {
	
	static class HostsOpenHelper extends SQLiteOpenHelper {
		
		public HostsOpenHelper(Context context) {
			// A null cursor factory uses the default cursors; onUpgrade runs only when this
			// version number is higher than the one stored on the device.
			super(context, "hosts.sqlite3", null, 1);
		}
	
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");	
		}
	
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
		}
	}
}
