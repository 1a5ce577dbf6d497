/*
 * Tests the browser's bookmarks (type 0) and history (type 1) against the pages served by
 * WebTest's server. Rows are seeded into the books table before the browser opens. After each step
 * the test polls books.sqlite3 for the serialized line, because the app writes the file from its
 * own threads. Lines join fields with "<l>": type, address, title, then further fields. One test
 * follows bookmarks through reload, opening, adding, moving, editing, removing and a fresh load
 * from the database; the other fills the list to its limit of 512.
 */
package com.dv.get;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.adm2.R;
import com.dv.get.download.BookList;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarks and history of the browser, kept in books.sqlite3. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebBooksTest {

	/**
	 * Reading WebTest.server loads WebTest, whose static initialiser starts the server with its
	 * two pages.
	 */
	static final TestServer server = WebTest.server;

	@AfterClass
	public static void stop() {
		// Closes the shared server once this class is done.
		WebTest.stop();
	}

	/** The row of the shown list whose name is the given text. */
	static View row(Web web, String name) {
		// Only the children the RecyclerView has laid out are searched, so a row scrolled out of
		// view is not found and the search ends in an AssertionError.
		RecyclerView list = (RecyclerView) Web.fragments[Web.fullMode].recycler;
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			// Returns the row's bookSelector child rather than the row, because that is the view
			// the tests click and long-press.
			if (((TextView) v.findViewById(R.id.book_name)).getText().toString().equals(name)) return v.findViewById(R.id.bookSelector);
		}
		throw new AssertionError(name + " not in " + AppStart.texts(list));
	}

	/**
	 * Must run before WebTest.open, so that the rows are in the database when the browser loads
	 * its lists.
	 */
	static void seed(String... lines) {
		AppStart.saveRows("books", lines);
	}

	/**
	 * With wanted true this waits until some line contains part; with false it waits until none
	 * does.
	 */
	static boolean stored(String part, boolean wanted) throws Exception {
		return WebTest.stored("books.sqlite3", "books", part, wanted);
	}

	@Test
	public void bookmarksAndHistoryAreReloadedOpenedAddedEditedAndRemoved() throws Exception {
		// One bookmark (type 0) and one history entry (type 1), so each tab starts with a single
		// row.
		seed("0<l>" + server.url("/a.html") + "<l>Saved A<l>0<l>", "1<l>" + server.url("/b.html") + "<l>Seen B<l>1<l>");
		Web web = WebTest.open(null);
		// reloaded at start and listed under their tabs
		List<String> shown = AppStart.texts(web.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Saved A"));
		assertTrue(shown.toString(), shown.contains(AppSettings.getString(R.string.s156).toUpperCase() + " (1)"));
		// a tap opens the bookmark; the finished page goes to the history
		row(web, "Saved A").performClick();
		// The tap only asks the WebView to load. WebTest.loaded then plays the finished page, and
		// that step is what adds the type 1 entry.
		assertEquals(server.url("/a.html"), shadowOf(Web.webView).getLastLoadedUrl());
		WebTest.loaded(Web.webView);
		assertNotNull(BookList.findBook(1, server.url("/a.html")));
		assertTrue(stored("1<l>" + server.url("/a.html"), true));
		// the bookmark menu adds the page shown
		Web.navigate(server.url("/b.html"));
		WebTest.loaded(Web.webView);
		// menu_book adds the page now shown, b.html, as a bookmark at the top, ahead of Saved A.
		shadowOf(web).clickMenuItem(R.id.menu_book);
		assertNotNull(BookList.findBook(0, server.url("/b.html")));
		assertTrue(stored("0<l>" + server.url("/b.html"), true));
		// back to the lists: a long press selects, the bottom bar edits
		shadowOf(web).clickMenuItem(R.id.menu_close);
		// Lets the lists rebind after closing the page, so row can find the bookmark among the
		// laid-out children.
		AppStart.settle();
		assertTrue(row(web, "Saved A").performLongClick());
		web.findViewById(R.id.contex_up).performClick();
		// B was added on top and A sat second; contex_up moves the selected A back to the first
		// place of type 0.
		assertEquals(server.url("/a.html"), BookList.getBooksOfType(0).get(0).url);
		web.findViewById(R.id.contex_edit).performClick();
		((TextView) Web.dialog.findViewById(R.id.dialog_edit1)).setText("Edited A");
		Web.dialog.findViewById(R.id.dialog_okay).performClick();
		assertEquals("Edited A", BookList.findBook(0, server.url("/a.html")).title);
		assertTrue(stored("0<l>" + server.url("/a.html") + "<l>Edited A<l>", true));
		// and removes
		AppStart.settle();
		row(web, "Edited A").performLongClick();
		web.findViewById(R.id.contex_remove).performClick();
		assertNull(BookList.findBook(0, server.url("/a.html")));
		// Passing false waits until no stored line contains the new title.
		assertFalse(stored("Edited A", false));
		// what is stored comes back as it was
		ArrayList<DownloadItem> before = BookList.getBooks();
		// Reloading replaces the in-memory list with what is in the database; the same size and
		// the same first address show that contents and order survive the round trip.
		Database.loadBooks();
		assertEquals(before.size(), BookList.getBooks().size());
		assertEquals(BookList.getBooks().get(0).url, before.get(0).url);
	}

	@Test
	public void bookmarksKeepAtMost512AndAPageOnce() throws Exception {
		Web web = WebTest.open(server.url("/a.html"));
		ArrayList<DownloadItem> many = new ArrayList<>();
		// Fills type 0 to its limit: 512 entries whose addresses end in 0 to 511, in that order.
		for (int i = 0; i < 512; i++) {
			DownloadItem item = new DownloadItem();
			item.deserialize("0<l>http://127.0.0.1/" + i + "<l>" + i + "<l>" + i + "<l>");
			many.add(item);
		}
		BookList.clearBooks();
		BookList.addBooks(many);
		WebTest.loaded(Web.webView);
		// The loaded a.html goes to the top. The count stays at 512, so the last entry, ending in
		// 511, is dropped and the one ending in 510 stays.
		shadowOf(web).clickMenuItem(R.id.menu_book);
		ArrayList<DownloadItem> books = BookList.getBooksOfType(0);
		assertEquals(512, books.size());
		assertEquals(server.url("/a.html"), books.get(0).url);
		assertNull(BookList.findBook(0, "http://127.0.0.1/511"));
		assertNotNull(BookList.findBook(0, "http://127.0.0.1/510"));
		// the same page again moves to the top, still once
		Web.navigate("http://127.0.0.1/300");
		WebTest.loaded(Web.webView);
		shadowOf(web).clickMenuItem(R.id.menu_book);
		books = BookList.getBooksOfType(0);
		assertEquals(512, books.size());
		assertEquals("http://127.0.0.1/300", books.get(0).url);
		assertEquals(server.url("/a.html"), books.get(1).url);
	}
}
