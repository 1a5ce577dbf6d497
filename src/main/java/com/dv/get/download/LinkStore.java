/*
 * Opens the SQLite file links.sqlite3 at schema version 1. On first creation it makes one table,
 * links, in which each row holds a single non-null text line and an autoincrement id.
 */
package com.dv.get.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LinkStore {

    static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, "links.sqlite3", null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
        }
    }

}
