/*
 * Tests the per-host settings screen ASite and how DownloadStore applies its entries to downloads.
 * Each screen test opens ASite through open(), which sets the editor's link and file name before
 * building the activity. The tests then drive seek bars, dialogs and the single add/update/remove
 * button. They check the toasts, the hosts table in hosts.sqlite3 and DownloadStore lookups. The
 * last test fills DownloadStore directly to check how host patterns match.
 */
package com.dv.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The per-host settings screen and the engine's use of its entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SiteTest {

	/**
	 * Controller of the screen open() built last, kept so a test can pause it.
	 */
	static ActivityController<ASite> shown;

	/** Opens the screen from the editor for a link, as the editor does. */
	static ASite open(String link) throws Exception {
		// Launches the app first, so its state is set up before ASite is created.
		AppStart.launch();
		// ASite takes the link and file name from these statics and fills its host field from the
		// link's host.
		AEditor.link = link;
		AEditor.fileName = "a.bin";
		shown = Robolectric.buildActivity(ASite.class, new Intent(RuntimeEnvironment.getApplication(), ASite.class)).setup();
		ASite site = shown.get();
		// Runs pending main-looper work, so the screen's first setup has finished.
		shadowOf(Looper.getMainLooper()).idle();
		return site;
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Depth-first search for the first ListView under v; returns null if there is none.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Picks an entry of the list dialog the screen shows. */
	static void choose(ASite site, String entry) {
		// The list sits inside the decor view of the dialog.
		ListView l = list(site.dialog.getWindow().getDecorView());
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i).equals(entry)) {
				// Clicks the row by its position, as a finger on that row would.
				l.performItemClick(null, i, i);
				return;
			}
		// Fails with the entry's text when the list does not contain it.
		throw new AssertionError(entry);
	}

	/** A tap on a seek bar, as a finger gives it. */
	static void tap(SeekBar bar, float fraction) {
		long t = SystemClock.uptimeMillis();
		// x lies at the fraction of the track between the paddings; for example, 1f hits the right
		// end, the bar's maximum.
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		// Down, then up 50 ms later at the same point, at half the bar's height.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	static void add(ASite site) {
		// One button adds, updates or removes, depending on the screen's state; the toast shows
		// which happened.
		site.findViewById(R.id.site_host_add).performClick();
		idle(10);
	}

	/**
	 * The first stored row whose first field is this host.
	 */
	static String hostRow(String host) throws Exception {
		for (String line : WebTest.rows("hosts.sqlite3", "hosts"))
			if (line.startsWith(host + "<l>")) return line;
		return null;
	}

	static DownloadItem2 task(String url) {
		// A fresh item for this URL, so DownloadStore looks up the settings by its host.
		return new DownloadItem2().begin(url, "a.bin");
	}

	@Test
	public void addsAHostPatternAndDownloadsFromMatchingHostsUseIt() throws Exception {
		ASite site = open("http://files.example.org/dir/a.bin");
		EditText host = site.findViewById(R.id.site_host_name);
		// The host field starts out with the link's host.
		assertEquals("files.example.org", host.getText().toString());
		// A star pattern instead, so any subdomain of example.org matches.
		host.setText("*.example.org");
		((SeekBar) site.findViewById(R.id.site_load_seek)).setProgress(1);
		((SeekBar) site.findViewById(R.id.site_thrd_seek)).setProgress(3);
		((SeekBar) site.findViewById(R.id.site_sped_seek)).setProgress(100);
		// algorithm, restart and Wi-Fi in the options dialog
		site.findViewById(R.id.site_down_edit).performClick();
		for (int id : new int[]{R.id.pcheck1, R.id.pcheck2, R.id.pcheck3})
			((CheckBox) site.dialog.findViewById(id)).setChecked(true);
		site.dialog.findViewById(R.id.dialog_okay).performClick();
		// The chosen options are listed in the field, joined by "; ".
		assertEquals(AppSettings.getString(R.string.s122) + "; " + AppSettings.getString(R.string.s204) + "; " + AppSettings.getString(R.string.s290),
				((TextView) site.findViewById(R.id.site_down_edit)).getText().toString());
		// user agent
		site.findViewById(R.id.site_user_edit).performClick();
		choose(site, AppSettings.userAgentNames()[3]);
		// folder, as the folder picker answers
		AppUtils.sendBroadcast(new Intent("site-path").putExtra("path", "/sdcard/Sites"));
		// Lets the site-path broadcast reach the screen.
		idle(10);
		assertEquals("/sdcard/Sites", ((TextView) site.findViewById(R.id.site_path_edit)).getText().toString());
		add(site);
		assertEquals(AppSettings.getString(R.string.s073), ShadowToast.getTextOfLatestToast());
		assertTrue(WebTest.stored("hosts.sqlite3", "hosts", "*.example.org<l>", true));
		String row = hostRow("*.example.org");
		assertNotNull(row);
		// Folder, an empty field, user agent, then load 2 and threads 4: progress 1 and 3 are
		// stored one higher.
		assertTrue(row, row.contains("<l>/sdcard/Sites<l><l>" + AppSettings.userAgents()[3] + "<l>2<l>4<l>"));
		// a download from a matching host takes them, one from another host the global settings
		DownloadItem2 task = task("http://files.example.org/dir/a.bin");
		assertEquals("/sdcard/Sites", DownloadStore.getDownloadFolder(task));
		assertEquals(AppSettings.userAgents()[3], DownloadStore.getUserAgent(task));
		assertEquals(4, DownloadStore.getConnectionCount(task));
		assertEquals(2, DownloadStore.getMaxDownloads(task));
		// Speed progress 100 reads back as 116.
		assertEquals(116, DownloadStore.getMaxSpeed(task));
		// pcheck1 sets split algorithm 1.
		assertEquals(1, DownloadStore.getSplitAlgorithm(task));
		assertTrue(DownloadStore.isAutoRestart(task));
		assertTrue(DownloadStore.isWifiOnly(task));
		DownloadItem2 other = task("http://other.org/a.bin");
		// A host that matches no pattern falls back to the global settings.
		assertEquals(Pref.getThreads(), DownloadStore.getConnectionCount(other));
		assertEquals(Pref.wifiFlag, DownloadStore.isWifiOnly(other));
	}

	@Test
	public void editsAndDeletesASavedHost() throws Exception {
		ASite site = open("http://edit.test/a.bin");
		add(site);
		assertTrue(WebTest.stored("hosts.sqlite3", "hosts", "edit.test<l>", true));
		// Reopens with another host, so the saved one must be picked from the host list.
		site.finish();
		site = open("http://elsewhere.test/a.bin");
		site.findViewById(R.id.site_host_list).performClick();
		choose(site, "edit.test");
		assertEquals("edit.test", ((TextView) site.findViewById(R.id.site_host_name)).getText().toString());
		// Kept to check that the update changes this same object.
		DownloadEntry entry = DownloadStore.findItem("edit.test");
		// a loaded, unchanged site shows the remove icon; a change turns it into an update
		site.findViewById(R.id.site_user_edit).performClick();
		choose(site, AppSettings.userAgentNames()[2]);
		add(site);
		// A change turns the button into an update, so the update toast shows.
		assertEquals(AppSettings.getString(R.string.s074), ShadowToast.getTextOfLatestToast());
		// Still the same entry object, now changed in place.
		assertSame(entry, DownloadStore.findItem("edit.test"));
		assertEquals(AppSettings.userAgents()[2], entry.referer);
		// Pausing the screen writes its changes to the database.
		shown.pause();
		assertTrue(WebTest.stored("hosts.sqlite3", "hosts", "<l>" + AppSettings.userAgents()[2] + "<l>", true));
		// With no change pending, the button now removes the host.
		add(site);
		assertEquals(AppSettings.getString(R.string.s075), ShadowToast.getTextOfLatestToast());
		assertNull(DownloadStore.findItem("edit.test"));
		// The host is gone from memory and from the table.
		assertFalse(WebTest.stored("hosts.sqlite3", "hosts", "edit.test<l>", false));
	}

	@Test
	public void asksToSaveChangesOnLeaving() throws Exception {
		ASite site = open("http://save.test/a.bin");
		// nothing changed: Close just closes
		site.findViewById(R.id.site_canc).performClick();
		// Lets the close run.
		idle(100);
		assertTrue(site.isFinishing());
		// a changed seek bar: Close asks; Cancel closes without saving
		site = open("http://save.test/a.bin");
		// A tap at the right end sets the threads bar to its maximum, which counts as a change.
		tap(site.findViewById(R.id.site_thrd_seek), 1f);
		site.findViewById(R.id.site_canc).performClick();
		idle(100);
		AlertDialog ask = site.dialog;
		assertEquals(AppSettings.getString(R.string.s619), ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
		ask.findViewById(R.id.dialog_canc).performClick();
		idle(100);
		assertTrue(site.isFinishing());
		assertNull(DownloadStore.findItem("save.test"));
		// OK saves, then closes
		site = open("http://save.test/a.bin");
		tap(site.findViewById(R.id.site_thrd_seek), 1f);
		site.findViewById(R.id.site_canc).performClick();
		idle(100);
		site.dialog.findViewById(R.id.dialog_okay).performClick();
		assertTrue(site.isFinishing());
		// The saved connection count from the bar's right end is 9.
		assertEquals(9, DownloadStore.findItem("save.test").connections);
	}

	@Test
	public void hostPatternsMatchWholeNamesOrByTheirStars() {
		// Patterns: an exact name, a leading star, a trailing star, stars on both sides, and a
		// comma list.
		String[] names = {"exact.net", "*.tail.com", "head.*", "*mid*", "one.org,two.org"};
		for (String name : names) {
			DownloadEntry e = new DownloadEntry();
			e.name = name;
			DownloadStore.addItem(e);
		}
		DownloadEntry login = new DownloadEntry();
		login.name = "login.net";
		// A non-zero errorCode marks a saved login, which findItem skips.
		login.errorCode = 1;
		DownloadStore.addItem(login);
		// An exact name matches without regard to case, but its subdomains do not match.
		assertEquals("exact.net", DownloadStore.findItem("EXACT.net").name);
		assertNull(DownloadStore.findItem("sub.exact.net"));
		// A leading star matches any number of labels in front.
		assertEquals("*.tail.com", DownloadStore.findItem("a.b.tail.com").name);
		// The rest of the pattern must still match at the end of the name.
		assertNull(DownloadStore.findItem("tail.com.org"));
		assertEquals("head.*", DownloadStore.findItem("head.example").name);
		assertEquals("*mid*", DownloadStore.findItem("amidst.org").name);
		// A comma list matches any one of its names.
		assertEquals("one.org,two.org", DownloadStore.findItem("two.org").name);
		// saved logins are no site settings
		assertNull(DownloadStore.findItem("login.net"));
		// findItemByPrefix does find the login, again ignoring case.
		assertEquals("login.net", DownloadStore.findItemByPrefix("LOGIN.net").name);
	}
}
