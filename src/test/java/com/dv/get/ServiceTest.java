/*
 * Tests the download service Back under Robolectric and holds the helpers that other test classes
 * import statically. Trickle and TestServer serve local HTTP downloads, rec builds the link
 * records that AppStart.saveLinks stores, and prefs writes settings before the service reads them.
 * fresh() resets the statics a new process would not have. startBack starts the service and waits
 * for its first tick. waitFor and pump advance the main looper and deliver started services in
 * real time while the download threads run. stop() destroys the service and waits until every
 * DownloadThread has exited, so one test's threads never write into the next.
 */
package com.dv.get;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dv.adm2.R;
import com.dv.get.all.CustomGraph;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The service Back: list start, its notification and buttons, the overlay, clipboard, saving, idle stop, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceTest {

	/** Serves endless slow downloads (2 KiB every 50 ms), so they stay running while a test looks. */
	static class Trickle implements AutoCloseable {
		/**
		 * Bound to loopback on a free port (port 0), with a backlog of 50 pending connections.
		 */
		final ServerSocket socket;

		Trickle() throws Exception {
			socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			// Each accepted connection gets its own thread, so several downloads stream at once;
			// once the socket is closed, accept throws and the loop returns.
			Thread t = new Thread(() -> {
				while (!socket.isClosed()) try {
					Socket s = socket.accept();
					new Thread(() -> serve(s)).start();
				} catch (Exception e) { return; }
			});
			// A daemon thread, so a leftover accept loop never keeps the JVM alive.
			t.setDaemon(true);
			t.start();
		}

		/** Names starting with "small" are 1,000,000 bytes long, others 50,000,000 (over 1 MiB and under). */
		static void serve(Socket s) {
			// try-with-resources closes the client socket when serving ends or fails.
			try (Socket c = s) {
				InputStream in = c.getInputStream();
				StringBuilder head = new StringBuilder();
				// Reads the request head byte by byte and drops CR; since CRs are dropped, the
				// blank line that ends the head shows up as a LF straight after another LF.
				int b;
				while ((b = in.read()) != -1 && !(b == '\n' && head.toString().endsWith("\n"))) if (b != '\r') head.append((char) b);
				// Only the path on the request line decides the size.
				int size = head.toString().startsWith("GET /small") ? 1000000 : 50000000;
				// Case-insensitive match of the start offset in a Range header; only the
				// open-ended form bytes=N- is read.
				java.util.regex.Matcher range = java.util.regex.Pattern.compile("(?i)range: bytes=(\\d+)-").matcher(head);
				// Without a Range header the download starts at byte 0.
				int from = range.find() ? Integer.parseInt(range.group(1)) : 0;
				OutputStream out = c.getOutputStream();
				// From 0 the reply is 200 with the full length; otherwise it is 206 with a
				// Content-Range up to size-1. For example, from 1000 on a small file gives bytes
				// 1000-999999/1000000 and a Content-Length of 999000.
				out.write(((from == 0 ? "HTTP/1.0 200 OK\r\nAccept-Ranges: bytes" : "HTTP/1.0 206 Partial\r\nContent-Range: bytes " + from + "-" + (size - 1) + "/" + size)
						+ "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + (size - from) + "\r\n\r\n").getBytes());
				// A zero-filled 2 KiB chunk.
				byte[] chunk = new byte[2048];
				// At most 24000 chunks, 49,152,000 bytes over about 20 minutes, so a large file
				// never completes within a test; a client that closes makes write throw, which
				// ends this thread quietly.
				for (int i = 0; i < 24000; i++) { out.write(chunk); out.flush(); Thread.sleep(50); }
			} catch (Exception ignored) {}
		}

		/**
		 * The URL path is the bare name, which serve() checks for the "small" prefix.
		 */
		String url(String name) { return "http://127.0.0.1:" + socket.getLocalPort() + "/" + name; }

		/**
		 * Closing the server socket also ends the accept loop.
		 */
		@Override public void close() throws Exception { socket.close(); }
	}

	static Application app() { return RuntimeEnvironment.getApplication(); }

	/**
	 * The public Download folder on emulated external storage, created if missing.
	 */
	static File folder() {
		File d = new File(Environment.getExternalStorageDirectory(), "Download");
		d.mkdirs();
		return d;
	}

	/** A stopped download's record in a folder the test may write. */
	static String rec(String url, String name) {
		// Defaults to one simultaneous download per host.
		return rec(url, name, 1);
	}

	/** ... with its own limit of simultaneous downloads from its host. */
	static String rec(String url, String name, int hostLoads) {
		// Starts from AppStart.record, points it at folder() in place of /sdcard/Download, and
		// sets the host limit in the second-to-last field. For hostLoads 3, the ending <l>1<l>1
		// becomes <l>3<l>1. Further fields are then appended.
		return AppStart.record(url, name, 0).replace("/sdcard/Download", folder().getPath()).replaceFirst("<l>1<l>1$", "<l>" + hostLoads + "<l>1")
				+ "<l>0<l><l>0<l>0<l><l>0<l><l>0<l><l>0<l>0<l>0<l>-1"; // ... file type from the name
	}

	/**
	 * Takes key and value pairs; the value's type picks putBoolean, putInt or putString, so any
	 * other type fails its String cast.
	 */
	static void prefs(Object... keyValues) {
		android.content.SharedPreferences.Editor e = android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			if (v instanceof Boolean) e.putBoolean((String) keyValues[i], (Boolean) v);
			else if (v instanceof Integer) e.putInt((String) keyValues[i], (Integer) v);
			else e.putString((String) keyValues[i], (String) v);
		}
		// commit writes synchronously, so the values are stored before the next step reads them.
		e.commit();
	}

	/** Clears what a new process would not have: the statics the previous test left (one process per class). */
	static void fresh() throws Exception {
		// Flags the app and service set while running, put back to their start values.
		AppUtils.appRunning = AppUtils.widgetEnabled = false;
		Back.running = false;
		Back.tickCounter = Back.cycleCount = Back.idleCount = 0;
		Main.active = false;
		AEditor.resumed = false;
		DownloadList.clearAll();
		AppStart.services.clear();
		// Sets to null every static, non-final, non-primitive field of AppUtils and Database whose
		// type is outside java.*, such as the Wi-Fi and wake locks that ScheduleTest reads.
		for (Class<?> c : new Class<?>[] {AppUtils.class, Database.class})
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
						&& !f.getType().getName().startsWith("java.")) {
					f.setAccessible(true);
					f.set(null, null);
				}
		// Pref is not part of that sweep, so its archive type is reset on its own.
		Pref.archiveType = null;
		// The sweep also nulled these contexts, so they are set again to this test's application.
		AppUtils.context = AppUtils.appContext = app();
	}

	/** Starts the service as the app does and lets its first ticks run. */
	static Back startBack(Intent intent) throws Exception {
		// With no intent given, it is a plain start with no extras.
		AppUtils.startService(intent != null ? intent : new Intent(app(), Back.class));
		// AppStart.settle delivers the queued start before the controller is looked up.
		AppStart.settle();
		// AppStart.services maps class names to the service controllers it created.
		Back back = (Back) AppStart.services.get(Back.class.getName()).get();
		// Either counter moving shows the service loop has run at least once.
		waitFor(() -> Back.tickCounter > 0 || Back.cycleCount > 0, 5000);
		return back;
	}

	/** Runs the main looper and starts asked-for services, in real time, until the condition holds. */
	static void waitFor(BooleanSupplier condition, long ms) throws Exception {
		// The deadline uses wall-clock time, because download threads run in real time beside the
		// paused looper.
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			// fail throws, which ends the wait.
			if (System.currentTimeMillis() > end) fail("condition not met in " + ms + " ms");
			pump();
			// A short real sleep between polls gives the download threads time to make progress.
			Thread.sleep(50);
		}
	}

	/** Delivers what is queued: started services' commands, then 100 ms of the main looper. */
	static void pump() throws Exception {
		// Runs the looper tasks due within the next 100 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Settles only when a service start is queued.
		if (shadowOf(app()).peekNextStartedService() != null) AppStart.settle();
	}

	/** Ends the test's service as the process would end, so no loop of it runs into the next test. */
	static void stop() throws Exception {
		// Cleared first, so nothing treats the app as still open while it shuts down.
		AppUtils.appRunning = false;
		org.robolectric.android.controller.ServiceController<?> back = AppStart.services.remove(Back.class.getName());
		// Destroys the service only if it is still running; one already destroyed by the test is
		// left alone.
		if (back != null && Back.running) back.destroy();
		DownloadList.refreshAll(DownloadList.snapshot()); // and its downloads' threads, which write their records at the end
		// Polls all live threads, for up to 5 s, until none of them is a DownloadThread.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof com.dv.get.download.DownloadThread), 5000);
	}

	static void send(Intent intent) throws Exception {
		// Broadcasts and then pumps, so receivers have run by the time send returns.
		app().sendBroadcast(intent);
		pump();
	}

	/** The next activity the app started (after AppUtils' short delay). */
	static Intent nextActivity() throws Exception {
		// A one-element array lets the lambda pass the found intent out.
		Intent[] got = new Intent[1];
		// Each getNextStartedActivity call takes one intent off the shadow's queue.
		waitFor(() -> (got[0] = shadowOf(app()).getNextStartedActivity()) != null, 10000);
		return got[0];
	}

	/**
	 * Debug text of name:state/status/queuePosition for every item, used as assertion messages.
	 */
	static String states() { String r = ""; for (DownloadItem2 d : DownloadList.snapshot()) r += d.fileName + ":" + d.state + "/" + d.status + "/" + d.queuePosition + " "; return r; }

	/** Waits until the item's stopped download thread has ended (it notices a stop within its 1-s tick). */
	static void ended(DownloadItem2 item) throws Exception {
		// The thread's private task field links it to its item, so it is read by reflection.
		Field task = com.dv.get.download.DownloadThread.class.getDeclaredField("task");
		task.setAccessible(true);
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> {
			// A thread whose field cannot be read counts as a match, so the wait goes on.
			try { return t instanceof com.dv.get.download.DownloadThread && task.get(t) == item; } catch (Exception e) { return true; }
		}), 5000);
	}

	static DownloadItem2 item(String name) { return DownloadList.findByName(name); }

	static String savedLine(String name) {
		// Reads the saved list straight from links.sqlite3, read-only, apart from the in-memory
		// list.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("links.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Each row is one <l>-separated record whose second field is the file name; the first
		// matching row is returned, or null if none matches.
		try (Cursor c = db.rawQuery("SELECT line FROM links", null)) {
			while (c.moveToNext()) if (c.getString(0).split("<l>")[1].equals(name)) return c.getString(0);
		} finally { db.close(); }
		return null;
	}

	@Before
	public void setUp() throws Exception { fresh(); }

	@After
	public void tearDown() throws Exception { stop(); }

	@Test
	public void appStartsTheServiceWithTheChosenButtons() throws Exception {
		// Turns on the four optional notification buttons.
		prefs("NOTE_BUTT_3", true, "NOTE_BUTT_4", true, "NOTE_BUTT_5", true, "NOTE_BUTT_6", true);
		AppStart.launch();
		assertTrue(Back.running);
		Back back = (Back) AppStart.services.get(Back.class.getName()).get();
		Notification n = shadowOf(back).getLastForegroundNotification();
		List<String> titles = new ArrayList<>();
		for (Notification.Action a : n.actions) titles.add(a.title.toString());
		List<String> want = new ArrayList<>();
		// Seven titles in order; notificationButtonsDoTheirJobs relies on the same order when it
		// presses buttons by index.
		for (int s : new int[] {R.string.s019, R.string.s020, R.string.s012, R.string.s250, R.string.s001, R.string.s002, R.string.s103})
			want.add(app().getString(s));
		assertEquals(want, titles);
	}

	@Test
	public void startCommandRunsTheListByPosition() throws Exception {
		try (TestServer server = new TestServer()) {
			// Four 20,000-byte files that TestServer lets finish, unlike Trickle.
			for (String name : new String[] {"a.bin", "b.bin", "c.zip", "d.txt"}) server.serve("/" + name, TestServer.data(20000));
			AppStart.saveLinks(rec(server.url("/a.bin"), "a.bin"), rec(server.url("/b.bin"), "b.bin"),
					rec(server.url("/c.zip"), "c.zip"), rec(server.url("/d.txt"), "d.txt"));
			startBack(null);
			// All four records are loaded.
			assertEquals(4, DownloadList.size());

			// A non-negative pos runs only the item at that index.
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", DownloadList.indexOf(item("b.bin"))));
			waitFor(() -> item("b.bin").state == 2, 10000);
			assertEquals(0, item("a.bin").state);

			Main.editSelection = new ArrayList<>(List.of(item("a.bin")));
			// pos -3 runs the items in Main.editSelection and then clears the selection.
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", -3));
			waitFor(() -> item("a.bin").state == 2, 10000);
			assertNull(Main.editSelection);

			// pos -1 with a type runs only items of that file type: c.zip and not d.txt.
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", -1).putExtra("type", AppUtils.getFileType("c.zip")));
			waitFor(() -> item("c.zip").state == 2, 10000);
			assertEquals(0, item("d.txt").state);

			// pos -2 runs what is left, here d.txt.
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", -2));
			waitFor(() -> item("d.txt").state == 2, 10000);
		}
	}

	@Test
	public void notificationButtonsDoTheirJobs() throws Exception {
		prefs("NOTE_BUTT_3", true, "NOTE_BUTT_4", true, "NOTE_BUTT_5", true, "NOTE_BUTT_6", true);
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("one.bin"), "one.bin"), rec(server.url("two.bin"), "two.bin"));
			Back back = startBack(null);
			// The indices below follow the order checked in the previous test.
			Notification.Action[] buttons = shadowOf(back).getLastForegroundNotification().actions;

			buttons[0].actionIntent.send(); // start
			// Trickle keeps both downloads running, so their running state can be seen before the
			// stop.
			waitFor(() -> item("one.bin").isRunning() && item("two.bin").isRunning(), 3000);
			buttons[1].actionIntent.send(); // stop
			waitFor(() -> item("one.bin").state == 0 && item("two.bin").state == 0, 3000);

			buttons[2].actionIntent.send(); // add
			// nextActivity waits out AppUtils' short delay before the activity starts.
			assertEquals(AEditor.class.getName(), nextActivity().getComponent().getClassName());
			buttons[3].actionIntent.send(); // schedule on
			waitFor(() -> Pref.schedFlag, 3000);
			assertTrue(AppUtils.isEnabled("SCHD_FLAG"));
			buttons[4].actionIntent.send(); // settings
			assertEquals(Pref.class.getName(), nextActivity().getComponent().getClassName());
			buttons[5].actionIntent.send(); // browser
			assertEquals(Web.class.getName(), nextActivity().getComponent().getClassName());

			// A main screen is opened so that exit can be seen to finish it.
			android.app.Activity main = AppStart.launch();
			buttons[6].actionIntent.send(); // exit: the service ends and the open main screen closes
			waitFor(() -> shadowOf(back).isStoppedBySelf() && main.isFinishing(), 3000);
			AppStart.services.get(Back.class.getName()).destroy(); // as Android does after stopSelf
			// After destroy no notification remains, the service's own included.
			assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
		}
	}

	/** The service notification's title and the line under it. */
	static String serviceNote() {
		// AppUtils.notifId is the id of the service notification.
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(AppUtils.notifId);
		// Returns an empty string until the notification exists, so waitFor keeps polling.
		return n == null ? "" : n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void notificationCountsUnfinishedAndEndedDownloads() throws Exception {
		prefs("NOTE_FLAG", true); // counts even while downloads run
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("a.bin"), "a.bin"), rec(server.url("b.bin"), "b.bin"),
					rec(server.url("c.bin"), "c.bin"), rec(server.url("d.bin"), "d.bin"));
			startBack(null);
			// States set by hand: c as 2 and d as 4 both count as ended, while a and b count as
			// unfinished.
			item("c.bin").state = 2;
			item("d.bin").state = 4;
			// The two spaces on each side of the bar are part of the title.
			waitFor(() -> serviceNote().equals("Unfinished: 2  |  Ended: 2 / No active downloads"), 3000);
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", DownloadList.indexOf(item("a.bin"))));
			waitFor(() -> item("a.bin").isRunning(), 3000);
			// With a.bin running, the text line becomes empty.
			waitFor(() -> serviceNote().equals("Unfinished: 2  |  Ended: 2 / "), 3000);
		}
	}

	@Test
	public void eachDownloadHasItsNotificationThatOpensTheFile() throws Exception {
		prefs("NOTE_FLAG", true, "NOTE_WINO_3", true, "NOTE_WINO_4", true);
		try (TestServer server = new TestServer()) {
			server.serve("/song.mp3", TestServer.data(30000));
			AppStart.saveLinks(rec(server.url("/song.mp3"), "song.mp3"));
			startBack(new Intent(app(), Back.class).putExtra("pos", 0));
			NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			// Waits until the finished item's notification has its own content intent in place of
			// the shared AppUtils.contentIntent.
			waitFor(() -> item("song.mp3").state == 2 && shadowOf(nm).getNotification(item("song.mp3").serial).contentIntent != AppUtils.contentIntent, 10000);
			Notification n = shadowOf(nm).getNotification(item("song.mp3").serial);
			assertEquals("song.mp3", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
			// The title holds the formatted size of 30,000 bytes.
			assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(AppUtils.formatSize(30000L)));

			while (shadowOf(app()).getNextStartedActivity() != null) ;
			// The queue was drained just before, so the next activity is the one this tap starts.
			n.contentIntent.send();
			Intent view = nextActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			// The view intent's Uri ends with the file's name.
			assertTrue(view.getData().toString(), view.getData().toString().endsWith("song.mp3"));
		}
	}

	@Test
	public void finishActionsFollowTheirLabels() throws Exception {
		prefs("DOWN_NEXT4", true); // option 5, "Turn off Wi-Fi"
		try (TestServer server = new TestServer()) {
			server.serve("/last.bin", TestServer.data(20000));
			AppStart.saveLinks(rec(server.url("/last.bin"), "last.bin"));
			Back back = startBack(null);
			Pref.cat2Opt4 = true; // option 4, "Exit" (loading the settings switches it off, so it is set here)
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app().getSystemService(Context.WIFI_SERVICE);
			// Wi-Fi is on first, so turning it off can be seen.
			wifi.setWifiEnabled(true);
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", 0));
			// When the last download finishes, Back stops itself and Wi-Fi ends up off.
			waitFor(() -> item("last.bin").state == 2 && shadowOf(back).isStoppedBySelf(), 10000);
			assertFalse(wifi.isWifiEnabled());
			assertNull(shadowOf(app()).getNextStartedActivity()); // option 6 (data settings) is off
		}
	}

	@Test
	public void topWindowShowsTheRunningDownloads() throws Exception {
		prefs("TOPW_FLAG", true);
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("movie.mkv"), "movie.mkv"));
			// pos -2 starts movie.mkv with the top window on.
			Back back = startBack(new Intent(app(), Back.class).putExtra("pos", -2));
			// The overlay view is a private field of Back.
			Field f = Back.class.getDeclaredField("topView");
			f.setAccessible(true);
			waitFor(() -> {
				// Visible and attached to a window means the overlay is on screen.
				try { ViewGroup top = (ViewGroup) f.get(back); return top.getVisibility() == View.VISIBLE && top.isAttachedToWindow(); }
				catch (Exception e) { throw new RuntimeException(e); }
			}, 5000);
			String row = AppStart.texts((View) f.get(back)).get(0);
			// The first text row ends with the file name and shows a percentage.
			assertTrue(row, row.endsWith(" movie.mkv") && row.contains("%"));
		}
	}

	@Test
	public void copiedLinkOffersTheEditor() throws Exception {
		startBack(null);
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the first line of the copied text is taken as the link.
		clip.setPrimaryClip(ClipData.newPlainText(null, "http://127.0.0.1/files/report.pdf\nsecond line"));
		// Copying a link opens the editor with that link.
		Intent editor = nextActivity();
		assertEquals(AEditor.class.getName(), editor.getComponent().getClassName());
		assertEquals("http://127.0.0.1/files/report.pdf", editor.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void savesTheListWhileRunningAndOnDestroy() throws Exception {
		// SGRAPH is on, so CustomGraph.speed receives data.
		prefs("SGRAPH", true);
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("big.iso"), "big.iso"));
			startBack(new Intent(app(), Back.class).putExtra("pos", 0));
			waitFor(() -> item("big.iso").downloaded > 0, 5000);
			Back.cycleCount = 2; Back.tickCounter = 8; // the next tick is the ninth of the third round: a full save
			// Field 4 of the saved record is the downloaded byte count, which must be above 0 once
			// the list is saved.
			waitFor(() -> Long.parseLong(savedLine("big.iso").split("<l>")[4]) > 0, 3000);
			waitFor(() -> CustomGraph.speed > 0, 3000);

			// Destroying the service stops the item (state 0) and saves its final count.
			AppStart.services.get(Back.class.getName()).destroy();
			assertFalse(Back.running);
			assertEquals(0, item("big.iso").state);
			// Read after destroy, so the saved count must equal it exactly.
			long got = item("big.iso").downloaded;
			waitFor(() -> Long.parseLong(savedLine("big.iso").split("<l>")[4]) == got, 3000);
		}
	}

	@Test
	public void stopsItselfWhenIdleAsSet() throws Exception {
		// Stop after 1 idle minute.
		prefs("SERV_STOP_2", 1);
		Back back = startBack(null);
		assertFalse(shadowOf(back).isStoppedBySelf());
		Back.idleCount = 59; // one more idle second makes the set minute
		waitFor(() -> shadowOf(back).isStoppedBySelf(), 3000);
	}
}
