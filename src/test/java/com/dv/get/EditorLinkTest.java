/*
 * Checks how links handed over by other apps reach the editor or the download list. handOver
 * starts the public entry activity with the caller's intent, checks that it finishes and forwards
 * the same action to AEditor, then starts that editor. Each test begins from EditorTest.fresh and
 * launches the app through AppStart. It then checks the fields the editor shows, the item in the
 * list, the headers TestServer received and the record read back from the links database. The
 * helpers borrowed from EditorTest poll the main looper, because the app starts activities and
 * downloads from its own threads.
 */
package com.dv.get;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static com.dv.get.EditorTest.started;
import static com.dv.get.EditorTest.stored;
import static com.dv.get.EditorTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Links handed over by other apps (VIEW, SEND, a text list) reach the editor or the list with their fields. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorLinkTest {

	/** Hands the intent to the public entry as another app would, and returns the editor it forwards to. */
	static AEditor handOver(Intent intent) throws Exception {
		// The class is set by name, so the intent targets com.dv.adm.AEditor, the entry another
		// app would resolve, rather than this package's AEditor.
		intent.setClassName(RuntimeEnvironment.getApplication(), "com.dv.adm.AEditor");
		Activity entry = EditorTest.start(com.dv.adm.AEditor.class, intent);
		// The entry must finish inside onCreate, so EditorTest.start never starts or resumes it,
		// just as Android would not.
		assertTrue(entry.isFinishing());
		Intent forwarded = started(AEditor.class);
		// The forwarded intent keeps the caller's action, which is how the editor can tell a VIEW
		// from a SEND.
		assertEquals(intent.getAction(), forwarded.getAction());
		return EditorTest.start(AEditor.class, forwarded);
	}

	@Before
	public void freshProcess() throws Exception {
		EditorTest.fresh();
	}

	@Test
	public void viewLinkWithHeadersIsEditedAndStarted() throws Exception {
		try (TestServer server = new TestServer()) {
			server.serve("/m/song.mp3", TestServer.data(3000));
			String url = server.url("/m/song.mp3");
			EditorTest.wifi();
			AppStart.launch();
			new File(Pref.downloadDirs).mkdirs();
			// Robolectric's StatFs shadow is given block counts for the download folder, so code
			// that asks that path for free space gets numbers back.
			ShadowStatFs.registerStats(Pref.downloadDirs, 1000000, 500000, 500000);
			// The extras carry a file name, four standard headers and a flat array of extra
			// headers that alternates name and value.
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
					.putExtra("com.android.extra.filename", "tune.mp3")
					.putExtra("Cookie", "k=v")
					.putExtra("User-Agent", "TestAgent/1")
					.putExtra("Authorization", "Basic dTpw")
					.putExtra("Referer", "http://127.0.0.1/page")
					.putExtra("headers", new String[]{"X-One", "1", "X-Two", "2"});
			AEditor ed = handOver(view);
			assertEquals(url, ed.linkText());
			assertEquals("tune.mp3", ed.nameText());
			ed.findViewById(R.id.edit_load).performClick();
			DownloadItem2 item = DownloadList.findByName("tune.mp3");
			// Waits until the item reaches state 2, the state the stored record must also reach
			// below.
			waitUntil("download", () -> item.state == 2);
			// The header extras are expected in fields whose names differ from the headers: Cookie
			// in redirectUrl, User-Agent in cookies, Authorization in tag and Referer in group.
			assertEquals("k=v", item.redirectUrl);
			assertEquals("TestAgent/1", item.cookies);
			assertEquals("Basic dTpw", item.tag);
			assertEquals("http://127.0.0.1/page", item.group);
			// The headers array is split by alternating position, with each entry followed by a
			// newline: {"X-One","1","X-Two","2"} gives names "X-One\nX-Two\n" in note and values
			// "1\n2\n" in owner.
			assertEquals("X-One\nX-Two\n", item.note);
			assertEquals("1\n2\n", item.owner);
			// The last request the server saw must carry every header, the custom ones included.
			TestServer.Request last = server.requests.get(server.requests.size() - 1);
			assertEquals("k=v", last.header("Cookie"));
			assertEquals("TestAgent/1", last.header("User-Agent"));
			assertEquals("Basic dTpw", last.header("Authorization"));
			assertEquals("http://127.0.0.1/page", last.header("Referer"));
			assertEquals("2", last.header("X-Two"));
			// The record is written after the download. It is polled until it shows state 2, and
			// the cookie must survive the round trip through parseRecord.
			waitUntil("record", () -> stored(url) != null && stored(url).state == 2);
			assertEquals("k=v", stored(url).redirectUrl);
		}
	}

	@Test
	public void sentTextWithHeaderBundleFillsTheEditor() throws Exception {
		AppStart.launch();
		Bundle headers = new Bundle();
		headers.putString("Cookie", "from=bundle");
		headers.putString("Referer", "http://127.0.0.1/r");
		// The text has spaces around the link, and Cookie is given both as a plain extra and
		// inside the HTTP_HEADERS bundle.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "  http://127.0.0.1:9/d/file.zip ")
				.putExtra("Cookie", "from=extra")
				.putExtra("android.media.intent.extra.HTTP_HEADERS", headers);
		AEditor ed = handOver(send);
		// The spaces are trimmed, and the name comes from the last path segment.
		assertEquals("http://127.0.0.1:9/d/file.zip", ed.linkText());
		assertEquals("file.zip", ed.nameText());
		// The bundle's Cookie wins over the plain extra: from=bundle, not from=extra.
		assertEquals("from=bundle", AEditor.cookieText);
		assertEquals("http://127.0.0.1/r", AEditor.refererText);
		ed.findViewById(R.id.edit_adds).performClick();
		DownloadItem2 item = DownloadList.findByName("file.zip");
		assertEquals("from=bundle", item.redirectUrl);
		// edit_adds only adds the item, so it stays in state 0 instead of starting.
		assertEquals(0, item.state);
	}

	@Test
	public void withAddWithoutEditorTheLinkIsSavedAndStarted() throws Exception {
		try (TestServer server = new TestServer()) {
			server.serve("/q/auto.bin", TestServer.data(2000));
			String url = server.url("/q/auto.bin");
			EditorTest.wifi();
			AppStart.launch();
			// With both flags on, the link is saved and started without the editor staying open.
			// The finally block resets them because Pref fields are static and would carry over
			// into later tests.
			Pref.editFlag = true;
			Pref.editAuto = true;
			try {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.setClassName(RuntimeEnvironment.getApplication(), "com.dv.adm.AEditor");
			EditorTest.start(com.dv.adm.AEditor.class, view);
			// The forwarded editor finishes at once, so start skips its resume.
			AEditor ed = EditorTest.start(AEditor.class, started(AEditor.class));
			assertTrue(ed.isFinishing());
			waitUntil("saved", () -> DownloadList.findByName("auto.bin") != null);
			// the item joins the list as it is made, and starts a moment later
			DownloadItem2 item = DownloadList.findByName("auto.bin");
			waitUntil("started", () -> item.state != 0);
			waitUntil("record", () -> stored(url) != null);
			} finally {
				Pref.editFlag = Pref.editAuto = false;
			}
		}
	}

	@Test
	public void textListIsImportedWithoutTheEditor() throws Exception {
		AppStart.launch();
		Intent list = new Intent(RuntimeEnvironment.getApplication(), AEditor.class)
				.putExtra("com.dv.get.ACTION_LIST_ADD", " http://127.0.0.1:9/l/one.bin <info>first-name.bin<line>"
						+ "not a link<line>http://127.0.0.1:9/l/two.bin\n")
				.putExtra("com.dv.get.ACTION_LIST_PATH", "/sdcard/Lists")
				.putExtra("com.dv.get.ACTION_LIST_OPEN", true);
		AEditor ed = EditorTest.start(AEditor.class, list);
		assertTrue(ed.isFinishing());
		// linkEdit stays null because the editor never builds its views on this path.
		assertNull(ed.linkEdit);
		waitUntil("import", () -> DownloadList.snapshot().size() == 2);
		DownloadItem2 one = DownloadList.findByName("first-name.bin");
		assertEquals("http://127.0.0.1:9/l/one.bin", one.url);
		// The item's path joins ACTION_LIST_PATH and the name: "/sdcard/Lists" plus
		// "first-name.bin".
		assertEquals("/sdcard/Lists/first-name.bin", one.path);
		assertEquals("http://127.0.0.1:9/l/two.bin", DownloadList.findByName("two.bin").url);
		// ACTION_LIST_OPEN set to true makes the app start Main after the import.
		assertEquals(Main.class, Class.forName(started(Main.class).getComponent().getClassName()));
	}

	@Test
	public void linkSentInsideOtherTextIsTakenOutOfIt() throws Exception {
		AppStart.launch();
		AEditor ed = handOver(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "Have a look: http://127.0.0.1:9/notes.txt - thanks"));
		assertEquals("http://127.0.0.1:9/notes.txt", ed.linkText());
		assertEquals("notes.txt", ed.nameText());
	}
}
