package com.dv.get;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	/** Saves download records in links.sqlite3 as the app stores them (one line a row, fields joined by <l>). */
	static void saveLinks(String... lines) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("links.sqlite3"), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
		db.setVersion(1);
		for (String line : lines) {
			ContentValues values = new ContentValues();
			values.put("line", line);
			db.insert("links", null, values);
		}
		db.close();
	}

	/** A finished download's record: url, name, folder, state 3, downloaded = total. */
	static String record(String url, String name, long size) {
		return url + "<l>" + name + "<l>/sdcard/Download<l>3<l>" + size + "<l>" + size + "<l>0<l>0<l>0<l><l><l><l>1<l>1";
	}

	static List<String> texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	@Test
	public void startsOnAnEmptyList() throws Exception {
		Activity main = AppStart.launch();
		assertEquals(Main.class, main.getClass());
		assertEquals(0, com.dv.get.download.DownloadList.snapshot().size());
	}

	@Test
	public void startsWithTwoSavedItemsShown() throws Exception {
		saveLinks(record("http://127.0.0.1/a/first.bin", "first.bin", 1000),
				record("http://127.0.0.1/b/second.zip", "second.zip", 2000));
		Activity main = AppStart.launch();
		List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
		assertTrue(shown.toString(), shown.contains("first.bin"));
		assertTrue(shown.toString(), shown.contains("second.zip"));
	}
}
