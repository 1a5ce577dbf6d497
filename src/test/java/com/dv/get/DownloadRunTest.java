/*
 * End-to-end download tests that run the app's Back service against a local TestServer, plus
 * helpers that DownloadQueueTest imports. set writes a preference and calls Pref.loadSettings, add
 * and start create and launch DownloadItem2 entries, and startService delivers pending service
 * intents the way AppStart.settle does, but without idling. Downloads run on real threads, so idle
 * both sleeps and advances the main looper, and waitEnd and waitBytes poll with it. The app and
 * its service persist across tests in one process, so each test uses its own paths on the shared
 * server.
 */
package com.dv.get;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;
import com.dv.get.download.DownloadStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads started as the app starts them (the service with the item's list position), against TestServer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadRunTest {

	/**
	 * Static and shared with DownloadQueueTest, whose serve and close assign and close this same
	 * field.
	 */
	static TestServer server;

	@BeforeClass
	public static void serve() throws Exception {
		server = new TestServer();
	}

	@AfterClass
	public static void close() {
		server.close();
	}

	/** Stores a setting as the settings screen does and lets the app read it again. */
	static void set(String key, Object value) {
		android.content.SharedPreferences.Editor e = AppSettings.getPrefs().edit();
		// Anything that is not a Boolean or an Integer is cast to String, so passing a Long would
		// throw ClassCastException.
		if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer) e.putInt(key, (Integer) value);
		else e.putString(key, (String) value);
		e.commit();
		Pref.loadSettings();
	}

	/** Starts the app once per class; later tests keep its running service, as one process does. */
	static void app() throws Exception {
		if (!Back.running) AppStart.launch();
	}

	/** Sends an intent to the app's service and delivers it as Android would. */
	@SuppressWarnings("unchecked")
	static void startService(Intent intent) throws Exception {
		// AppUtils.startService only queues the intent; the loop below hands it, and any intents
		// queued after it, to the service.
		AppUtils.startService(intent);
		Application app = (Application) AppUtils.appContext;
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			String name = next.getComponent().getClassName();
			ServiceController<? extends Service> service = AppStart.services.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
				AppStart.services.put(name, service);
			}
			// startId is always 1 here, and the looper is not advanced, so work the service posts
			// waits for the next idle.
			service.withIntent(next).startCommand(0, 1);
		}
	}

	/** Adds a download as the editor does (url, name), without starting it. */
	static DownloadItem2 add(String path, String name) throws Exception {
		app();
		// The item is returned without being started; start then finds it through
		// DownloadList.indexOf.
		return new DownloadItem2(server.url(path), name);
	}

	/** Starts a listed item as the list's start button does: the service with its position. */
	static DownloadItem2 start(DownloadItem2 item) throws Exception {
		// The position is looked up when start is called and sent as the pos extra.
		startService(new Intent(AppUtils.appContext, Back.class).putExtra("pos", DownloadList.indexOf(item)));
		return item;
	}

	static DownloadItem2 start(String path, String name) throws Exception {
		return start(add(path, name));
	}

	/** Runs the main looper until the item's download thread has ended (at most 40 s). */
	static void waitEnd(DownloadItem2 item) {
		// resumedAt is read first, and the loop continues while the item runs, its state is 5, or
		// resumedAt has not changed, so a thread that has not started yet is not taken for one
		// that has ended; it stops after 400 rounds of 100 ms.
		long begun = item.resumedAt;
		for (int i = 0; i < 400 && (item.isRunning() || item.state == 5 || item.resumedAt == begun); i++)
			idle(100);
	}

	/** Runs the main looper until the item has some bytes (at most 20 s). */
	static void waitBytes(DownloadItem2 item, long bytes) {
		// Polls at most 200 times with a 50 ms idle each, until the segments hold the requested
		// number of bytes.
		for (int i = 0; i < 200 && item.segmentList.downloadedBytes() < bytes; i++) idle(50);
	}

	static void idle(long ms) {
		try {
			// The real sleep lets the download threads make progress, and the looper advance then
			// runs whatever they posted to the main thread.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interruption is rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void assertWhole(byte[] body, DownloadItem2 item) throws Exception {
		// checksum is used as the failure message, so a wrong state shows the item's error text; 2
		// is the state every finished download here must reach.
		assertEquals(item.checksum, 2, item.state);
		assertArrayEquals(body, Files.readAllBytes(new File(item.path).toPath()));
		assertEquals(body.length, item.downloaded);
		assertEquals(body.length, item.totalSize);
	}

	@Test
	public void oneThread() throws Exception {
		byte[] body = TestServer.data(300 * 1024);
		server.serve("/one.bin", body);
		DownloadItem2 item = add("/one.bin", "one.bin");
		item.threadCount = 1;
		waitEnd(start(item));
		assertWhole(body, item);
		// One thread gives exactly one segment.
		assertEquals(1, item.segmentList.size());
	}

	/** A short one-part download is whole as soon as it shows finished, before the thread's once-a-second count. */
	@Test
	public void onePartCountedWhenItFinishes() throws Exception {
		server.serve("/small.bin", TestServer.data(30000));
		DownloadItem2 item = add("/small.bin", "small.bin");
		item.threadCount = 1;
		start(item);
		// Polls every 5 ms with a plain sleep instead of idle, so the main looper does not run and
		// downloaded must already be 30000 when state turns 2.
		for (int i = 0; i < 400 && item.state != 2; i++) Thread.sleep(5);
		assertEquals(30000, item.downloaded);
		waitEnd(item);
	}

	@Test
	public void severalThreadsStaticSplit() throws Exception {
		set("DOWN_MINSIZE_3GWF", "16");
		// The extra 7 bytes make 409607, which does not divide by 4, so the last segment differs
		// in size from the others.
		byte[] body = TestServer.data(400 * 1024 + 7);
		server.serve("/four.bin", body);
		DownloadItem2 item = add("/four.bin", "four.bin");
		item.threadCount = 4;
		waitEnd(start(item));
		assertWhole(body, item);
		assertEquals(4, item.segmentList.size());
		// the size probe, then one request a segment
		assertEquals(5, server.requests.stream().filter(r -> r.path.equals("/four.bin")).count());
	}

	@Test
	public void severalThreadsDynamicSplit() throws Exception {
		set("DOWN_MINSIZE_3GWF", "16");
		byte[] body = TestServer.data(300 * 1024);
		server.serve("/dyn.bin", body);
		DownloadItem2 item = add("/dyn.bin", "dyn.bin");
		// the editor's own settings for this item: algorithm 1 (dynamic), 3 threads, 256 KiB/s
		item.isShared = true;
		item.sortIndex = 1;
		item.threadCount = 3;
		item.attempts = 256;
		waitEnd(start(item));
		assertWhole(body, item);
		// Dynamic split only has to end with more than one segment; the serialized list serves as
		// the failure message.
		assertTrue(item.segmentList.serialize().toString(), item.segmentList.size() > 1);
	}

	/** A dynamic-split download closes each connection when its part ends, though the server keeps it open. */
	@Test
	public void dynamicSplitClosesItsConnections() throws Exception {
		java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger(), leftOpen = new java.util.concurrent.atomic.AtomicInteger();
		try (java.net.ServerSocket listen = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
			// The server answers every request with 20000 zero bytes, then waits up to 3 s for the
			// client to close; a read timeout counts the connection as left open.
			new Thread(() -> { while (!listen.isClosed()) try (java.net.Socket s = listen.accept()) {
				java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
				while (!in.readLine().isEmpty()) ;
				s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
				s.getOutputStream().write(new byte[20000]);
				s.setSoTimeout(3000);
				in.read();
			} catch (java.net.SocketTimeoutException e) { leftOpen.incrementAndGet(); } catch (Exception e) {} finally { served.incrementAndGet(); } }).start();
			app();
			DownloadItem2 item = new DownloadItem2("http://127.0.0.1:" + listen.getLocalPort() + "/kept.bin", "kept.bin");
			item.isShared = true;
			item.sortIndex = 1;
			item.threadCount = 1;
			waitEnd(start(item));
			assertEquals(item.checksum, 2, item.state);
			// Waits at most 50 rounds of 100 ms, since each connection can take up to 3 s to
			// resolve on the server side.
			for (int i = 0; i < 50 && served.get() < 2; i++) idle(100); // the size probe and the download
			assertEquals(0, leftOpen.get());
		}
	}

	@Test
	public void stopAndResumeFromSavedSegments() throws Exception {
		set("DOWN_MINSIZE_3GWF", "16");
		byte[] body = TestServer.data(400 * 1024);
		server.serve("/part.bin", body);
		DownloadItem2 item = add("/part.bin", "part.bin");
		item.threadCount = 2;
		item.attempts = 128;
		start(item);
		// Stops once at least 100 KiB of the 400 KiB are in, so that the stop lands in the middle
		// of the download.
		waitBytes(item, 100 * 1024);
		DownloadList.refreshAll(DownloadList.getByKind(0)); // the stop button
		waitEnd(item);
		assertEquals(0, item.state);
		long saved = item.downloaded;
		assertTrue(saved + " of " + body.length, saved > 0 && saved < body.length);
		String segments = item.segmentList.serialize().toString();
		// Two threads give two segments, joined by <t> in the serialized form.
		assertEquals(segments, 2, segments.split("<t>").length);

		// the service ends (it saves the list) and starts again (it loads the list)
		ServiceController<? extends Service> back = AppStart.services.remove(Back.class.getName());
		// Removing the controller from AppStart.services makes startService below build a new Back
		// that loads the list again.
		back.destroy();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppUtils.appContext.getDatabasePath("links.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Waits at most 100 rounds of 50 ms for the saved row, found by path and name, to hold the
		// same serialized segments between <l> separators.
		for (int i = 0; i < 100 && !stored(db, "/part.bin<l>part.bin").contains("<l>" + segments + "<l>"); i++) Thread.sleep(50);
		db.close();
		int pos = DownloadList.indexOf(item);
		startService(new Intent(AppUtils.appContext, Back.class).putExtra("pos", pos));
		DownloadItem2 again = DownloadList.getAt(pos);
		// The reloaded list holds a new object at the same position, so only again reflects the
		// resumed download.
		assertTrue(again != item);
		assertEquals("part.bin", again.fileName);
		waitEnd(again);
		assertWhole(body, again);
		TestServer.Request last = server.requests.get(server.requests.size() - 1);
		// The resumed request must start its range above 0.
		assertTrue(last.header("Range"), last.header("Range").matches("bytes=[1-9]\\d*-\\d*"));
	}

	@Test
	public void restartOfAWholeFileAnswered416() throws Exception {
		byte[] body = TestServer.data(50 * 1024);
		// The server answers 416 with no body, which the item must take to mean the file on disk
		// is already whole.
		server.serve("/whole.bin", new byte[0]).status(416);
		DownloadItem2 item = add("/whole.bin", "whole.bin");
		// an item whose size is known and whose file is already all on disk
		File file = new File(Pref.downloadDirs, "whole.bin");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
		item.path = file.getPath();
		item.totalSize = body.length;
		item.threadCount = 1;
		waitEnd(start(item));
		// The last request asks for bytes from 51200, the first byte after the 50 KiB already on
		// disk.
		assertEquals("bytes=" + body.length + "-", server.requests.get(server.requests.size() - 1).header("Range"));
		assertEquals(AppUtils.getString(com.dv.adm2.R.string.s065), item.checksum);
		assertWhole(body, item);
	}

	/** The stored line of the first row whose line contains the text. */
	static String stored(SQLiteDatabase db, String text) {
		// instr with a bound parameter matches the text literally, so <l> separators and other
		// characters need no escaping.
		try (Cursor c = db.rawQuery("SELECT line FROM links WHERE instr(line, ?) > 0", new String[]{text})) {
			return c.moveToFirst() ? c.getString(0) : "";
		}
	}

	@Test
	public void serverThatIgnoresRange() throws Exception {
		set("DOWN_MINSIZE_3GWF", "16");
		byte[] body = TestServer.data(300 * 1024);
		server.serve("/norange.bin", body).noRanges();
		DownloadItem2 item = add("/norange.bin", "norange.bin");
		item.threadCount = 4;
		waitEnd(start(item));
		assertWhole(body, item);
		// A server that ignores Range leaves a single segment, although 4 threads were asked for.
		assertEquals(1, item.segmentList.size());
	}

	@Test
	public void redirectLoginCookieAndHeaders() throws Exception {
		byte[] body = TestServer.data(200 * 1024);
		server.redirect("/moved.bin", "/moved2.bin");
		server.serve("/moved2.bin", new byte[0]).status(302).header("Location", "/secret.bin"); // a relative one
		server.serve("/secret.bin", body).login("ann:pw1").header("Set-Cookie", "sid=42");
		// a login saved from the browser's password dialog
		DownloadEntry login = new DownloadEntry();
		login.errorCode = 1;
		login.name = "127.0.0.1";
		// note and checksum carry the user and password that /secret.bin requires, for the host
		// 127.0.0.1.
		login.note = "ann";
		login.checksum = "pw1";
		DownloadStore.addItem(login);
		DownloadItem2 item = add("/moved.bin", "moved.bin");
		item.threadCount = 2;
		item.note = "X-One\nX-Two";
		// Header names in note and values in owner are separated by newlines and paired by
		// position: X-One gets 1 and X-Two gets 2.
		item.owner = "1\n2";
		waitEnd(start(item));
		DownloadStore.removeItem(login);
		assertWhole(body, item);
		TestServer.Request last = server.requests.get(server.requests.size() - 1);
		assertEquals("/secret.bin", last.path);
		// The cookie that /secret.bin set must come back on the final request to it.
		assertEquals("sid=42", last.header("Cookie"));
		assertEquals("1", last.header("X-One"));
		assertEquals("2", last.header("X-Two"));
	}

	@Test
	public void nameFromContentDisposition() throws Exception {
		byte[] body = TestServer.data(100 * 1024);
		server.serve("/get", body).header("Content-Disposition", "attachment; filename=\"report.pdf\"");
		DownloadItem2 item = add("/get", "get");
		waitEnd(start(item));
		assertEquals("report.pdf", item.fileName);
		// The path follows the renamed file, not the name given to add.
		assertTrue(item.path, item.path.endsWith("/report.pdf"));
		assertWhole(body, item);
	}

	@Test
	public void notFoundShowsTheError() throws Exception {
		set("NOTE_FLAG", true);
		DownloadItem2 item = start("/missing.bin", "missing.bin");
		waitEnd(item);
		assertEquals(4, item.state);
		assertTrue(item.checksum, item.checksum.contains(AppUtils.getString(com.dv.adm2.R.string.s044)));
		// The notification is looked up with the item's serial as its id, and its title must equal
		// the error text.
		Notification shown = shadowOf(AppUtils.notificationManager).getNotification(item.serial);
		assertNotNull(shown);
		assertEquals(item.checksum, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	static String hash(String algorithm, byte[] body) throws Exception {
		// Pads the hex to 32 digits for MD5 and to 40 for SHA-1, keeping the leading zeros that
		// BigInteger drops.
		return String.format("%0" + (algorithm.equals("MD5") ? 32 : 40) + "x", new BigInteger(1, MessageDigest.getInstance(algorithm).digest(body)));
	}

	@Test
	public void checksums() throws Exception {
		byte[] body = TestServer.data(100 * 1024);
		server.serve("/sum.bin", body);
		DownloadItem2 right = add("/sum.bin", "right.bin");
		// category holds the expected MD5 and parentId the expected SHA-1, and the SHA-1 is given
		// in upper case, so the check must ignore case.
		right.category = hash("MD5", body);
		right.parentId = hash("SHA-1", body).toUpperCase();
		DownloadItem2 badMd5 = add("/sum.bin", "md5.bin");
		// The digest of a single zero byte does not match the body, so this item must fail.
		badMd5.category = hash("MD5", new byte[1]);
		DownloadItem2 badSha = add("/sum.bin", "sha.bin");
		badSha.parentId = hash("SHA-1", new byte[1]);
		// Each item is run to the end in turn; all three fetch the same path from the server.
		for (DownloadItem2 item : new DownloadItem2[]{right, badMd5, badSha}) waitEnd(start(item));
		assertWhole(body, right);
		String mismatch = AppUtils.getString(com.dv.adm2.R.string.s713);
		assertEquals(4, badMd5.state);
		assertEquals(mismatch, badMd5.checksum);
		assertEquals(4, badSha.state);
		assertEquals(mismatch, badSha.checksum);
	}
}
