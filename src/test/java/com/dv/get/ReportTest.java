/*
 * Checks crash reporting from end to end. An uncaught exception on a thread makes the app's
 * handler write a report file, and the file stays while the report address refuses connections.
 * When the application starts again with a local ReportServer up, the report is posted there and
 * the file is deleted. Report threads are found by class name and joined, so the checks run only
 * after sending has ended.
 */
package com.dv.get;

import android.app.Application;
import android.net.Uri;

import com.dv.get.all.ReportConfig;
import com.dv.get.all.ReportServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Crash reports: written by the handler, kept while the server is down, posted and deleted on the next start. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/** The app starts with the report server down: its address points at a closed port. */
	@BeforeClass
	public static void serverDown() throws Exception {
		// Port 0 takes a free port, and closing the server at once leaves an address that refuses
		// connections; report.url is set before the app starts so ReportConfig reads it.
		ReportServer closed = new ReportServer(0, null);
		closed.close();
		System.setProperty("report.url", closed.getUrl());
	}

	/** Waits for the report threads the app started to finish sending. */
	static void waitForSenders() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().equals("com.dv.get.all.ReportThread")) t.join(20000);
	}

	@Test
	public void crashIsStoredThenSentOnTheNextStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(System.getProperty("report.url"), ReportConfig.reportUrl);
		// Thrown on its own thread, the exception reaches the uncaught handler instead of the
		// test. Its quote and newline must come out as \" and \n in the report.
		Thread crashing = new Thread(() -> { throw new IllegalStateException("no \"list\"\nhere"); });
		crashing.start();
		crashing.join(10000);
		waitForSenders();

		// The server was down: the report stays in files/crash_reports.
		File[] files = new File(app.getFilesDir(), "crash_reports").listFiles();
		assertEquals(1, files.length);
		// The report name is thirteen digits followed by ".report".
		assertTrue(files[0].getName(), files[0].getName().matches("\\d{13}\\.report"));
		String report = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(report, report.startsWith("{package_name:\"com.dv.adm\",package_version:\"088999"));
		assertTrue(report, report.contains("\",protocol_version:1,force_close:0,date:"));
		assertTrue(report, report.contains(",exceptions:[{name:\"java.lang.IllegalStateException\","
				+ "message:\"no \\\"list\\\"\\nhere\",stacktrace:[{method_name:\"lambda$"));
		assertTrue(report, report.endsWith("\"}]}]}"));

		// Next start, with the server up: the report is posted, then deleted.
		ReportServer server = new ReportServer(0, null);
		System.setProperty("report.url", server.getUrl());
		// Calling onCreate again stands for the next start; report.url now points at the live
		// server, so the stored report is sent.
		app.onCreate();
		waitForSenders();
		server.close();
		assertEquals("POST /errors/report.ashx HTTP/1.1", server.requests.get(0));
		// The body carries the report, URI-encoded, as the data field, followed by project_id.
		assertEquals("data=" + Uri.encode(report) + "&project_id=54", server.bodies.get(0));
		assertEquals(1, server.bodies.size());
		assertFalse(files[0].exists());
	}
}
