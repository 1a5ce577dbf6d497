package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadStore;
import com.dv.get.download.DownloadThread;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static com.dv.get.DownloadRunTest.add;
import static com.dv.get.DownloadRunTest.assertWhole;
import static com.dv.get.DownloadRunTest.idle;
import static com.dv.get.DownloadRunTest.set;
import static com.dv.get.DownloadRunTest.start;
import static com.dv.get.DownloadRunTest.waitBytes;
import static com.dv.get.DownloadRunTest.waitEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The queue, the per-host limit, auto-retry, the speed limit and the size/name probe. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadQueueTest {

	@BeforeClass
	public static void serve() throws Exception {
		// DownloadRunTest.server is static, so this assigns a new server to that shared field for
		// this class's run.
		DownloadRunTest.serve();
	}

	@AfterClass
	public static void close() {
		DownloadRunTest.close();
	}

	static TestServer server() {
		return DownloadRunTest.server;
	}

	@Test
	public void secondDownloadWaitsForTheFirst() throws Exception {
		DownloadItem2 a = add("/a.bin", "a.bin");
		DownloadItem2 b = add("/b.bin", "b.bin");
		set("DOWN_LOADS_3GWF", 1);
		byte[] body = TestServer.data(200 * 1024);
		server().serve("/a.bin", body);
		server().serve("/b.bin", body);
		// attempts acts as the per-item speed limit that speedLimitSlowsADownload marks as KiB/s;
		// at 256, each 200 KiB body takes about 0.8 s, so one download is still busy when the
		// states are checked.
		a.attempts = b.attempts = 256;
		// "start all", as the notification's start button and the scheduler do
		DownloadRunTest.startService(new Intent(AppUtils.appContext, Back.class).putExtra("pos", -2));
		// Which item gets the one slot is not fixed, so the smaller and larger of the two states
		// are compared: one must be 1 and the other 3.
		assertEquals("[1, 3]", java.util.Arrays.toString(new int[]{Math.min(a.state, b.state), Math.max(a.state, b.state)}));
		DownloadItem2 first = a.state == 1 ? a : b, second = a.state == 1 ? b : a;
		// The second item is awaited only after the first one ends, because with a limit of 1 it
		// can run only then.
		waitEnd(first);
		assertWhole(body, first);
		waitEnd(second);
		assertWhole(body, second);
	}

	@Test
	public void perHostLimit() throws Exception {
		// The overall limit is set to 3 below, so it cannot be what holds back the second
		// download.
		DownloadItem2 first = add("/h1.bin", "h1.bin");
		set("DOWN_LOADS_3GWF", 3);
		// the site settings for 127.0.0.1: one download at a time (three in all)
		DownloadEntry site = new DownloadEntry();
		site.name = "127.0.0.1";
		site.state = 1;
		site.connections = 1;
		site.url = Pref.downloadDirs;
		// Added before either download starts, so the host rule of one connection applies to both.
		DownloadStore.addItem(site);
		byte[] body = TestServer.data(200 * 1024);
		server().serve("/h1.bin", body);
		server().serve("/h2.bin", body);
		first.attempts = 256;
		start(first);
		DownloadItem2 second = start("/h2.bin", "h2.bin");
		assertEquals(1, first.state);
		// With room for three downloads overall, state 3 here can come only from the
		// one-connection rule for the host.
		assertEquals(3, second.state);
		waitEnd(first);
		waitEnd(second);
		DownloadStore.removeItem(site);
		assertWhole(body, second);
	}

	@Test
	public void autoRetryAfterDroppedConnection() throws Exception {
		set("DOWN_RESTART", true);
		set("DOWN_ERRORS_3GWF", "3");
		set("DOWN_TIMEOUT_3GWF", "1");
		// The settings above turn on restarting after errors, which is what the loop below waits
		// for.
		byte[] body = TestServer.data(300 * 1024);
		// a server that answers the size probe, sends half of the next answer, then hangs up and goes away
		java.net.ServerSocket flaky = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
		int port = flaky.getLocalPort();
		new Thread(() -> {
			try {
				while (true) try (java.net.Socket s = flaky.accept()) {
					// Reads up to the blank line that ends the request head; only its Range header
					// is used.
					String head = new java.util.Scanner(s.getInputStream()).useDelimiter("\r\n\r\n").next();
					java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(head);
					int from = m.find() ? Integer.parseInt(m.group(1)) : 0;
					// An empty end means the last byte: bytes=1000- on this 307200-byte body gives
					// from 1000 to 307199.
					int to = m.group(2).isEmpty() ? body.length - 1 : Integer.parseInt(m.group(2));
					s.getOutputStream().write(("HTTP/1.0 206 Partial\r\nContent-Range: bytes " + from + "-" + to + "/" + body.length
							+ "\r\nContent-Length: " + (to - from + 1) + "\r\n\r\n").getBytes());
					// A request ending at 255 is the size probe and gets all 256 bytes; any other
					// request gets half its range, for example bytes=0-307199 gets 153600 bytes.
					s.getOutputStream().write(body, from, to == 255 ? 256 : (to - from + 1) / 2);
					// Closing the listener after a partial answer makes accept throw, which ends
					// this thread and frees the port for the TestServer below.
					if (to != 255) flaky.close();
				}
			} catch (java.io.IOException closed) {
			}
		}).start();
		DownloadRunTest.app();
		DownloadItem2 item = new DownloadItem2("http://127.0.0.1:" + port + "/flaky.bin", "flaky.bin");
		// A single thread means the one dropped connection is the whole failure.
		item.threadCount = 1;
		start(item);
		// Polls at most 300 times at 50 ms each, 15 s in all, for queuePosition to reach 1.
		for (int i = 0; i < 300 && item.queuePosition != 1; i++) idle(50); // the retry countdown
		assertEquals(1, item.state);
		assertTrue(item.downloaded > 0);
		// A TestServer on the same port answers the retry that the item is counting down to.
		TestServer back = new TestServer(port);
		back.serve("/flaky.bin", body);
		waitEnd(item);
		back.close();
		assertWhole(body, item);
		// The retry must send a Range that starts above 0, so it resumes after the bytes already
		// kept instead of starting over.
		assertTrue(back.requests.get(0).header("Range"), back.requests.get(0).header("Range").matches("bytes=[1-9]\\d*-\\d*"));
	}

	@Test
	public void speedLimitSlowsADownload() throws Exception {
		DownloadItem2 slow = add("/slow.bin", "slow.bin");
		set("DOWN_LOADS_3GWF", 2);
		byte[] body = TestServer.data(400 * 1024);
		server().serve("/slow.bin", body);
		server().serve("/fast.bin", body);
		slow.threadCount = 1;
		slow.attempts = 32; // KiB/s
		start(slow);
		// No speed limit is set on fast, and the overall limit of 2 lets both downloads run
		// together.
		DownloadItem2 fast = start("/fast.bin", "fast.bin");
		waitEnd(fast);
		assertWhole(body, fast);
		// At 32 KiB/s, the slow item must still hold less than half of its 409600 bytes when the
		// unlimited one has finished.
		long part = slow.segmentList.downloadedBytes();
		assertTrue(part + " of " + body.length, part > 0 && part < body.length / 2);
		// Removing the slow item ends its download, so that waitEnd can return.
		slow.deleteFromList();
		waitEnd(slow);
	}

	@Test
	public void probeForTheEditor() throws Exception {
		DownloadRunTest.app();
		byte[] body = TestServer.data(150 * 1024);
		server().serve("/probe", body).header("Content-Disposition", "attachment; filename=\"song.mp3\"");
		List<String> heard = new ArrayList<>();
		// The receiver only records action names, on the local broadcast manager, the same manager
		// the app is expected to send editor-size on.
		LocalBroadcastManager.getInstance(AppUtils.appContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("editor-size"));
		// as the editor's save step does
		AEditor.sessionItem = new DownloadItem2();
		AEditor.sessionItem.url = server().url("/probe");
		AEditor.sessionItem.fileName = "probe";
		new DownloadThread(AEditor.sessionItem).begin();
		// Polls at most 200 times at 50 ms each, 10 s in all, for the broadcast.
		for (int i = 0; i < 200 && heard.isEmpty(); i++) idle(50);
		assertEquals("[editor-size]", heard.toString());
		assertEquals(body.length, AEditor.sessionItem.totalSize);
		// The Content-Disposition name is expected in label, while fileName was set to probe
		// above.
		assertEquals("song.mp3", AEditor.sessionItem.label);
		// The probe's last request asks only for the first 256 bytes.
		assertEquals("bytes=0-255", server().requests.get(server().requests.size() - 1).header("Range"));
	}
}
