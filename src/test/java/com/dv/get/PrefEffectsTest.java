/*
 * Checks what changed settings do where the app reads them. It covers DownloadStore's per-task
 * limits under one shared or separate network profiles, refusal of unusable numbers, and export,
 * load and reset of the settings on the Data screen. It also checks readable texts under the dark
 * theme and the round trip of every check-dialog box through Pref.loadSettings. Its static helpers
 * are imported by other tests: open starts the settings, wifi fakes the active network, seek sets
 * a seek-bar row and awaitToast polls for a toast. The tests share the app's static fields, so
 * each one reads whatever Pref holds after its own earlier steps.
 */
package com.dv.get;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.dv.get.PrefScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What a changed setting does where the app reads it, and the rules the settings rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrefEffectsTest {

	/**
	 * Starts Pref directly with an explicit intent, without going through the main screen's menu
	 * as openFromMenu does.
	 */
	static Pref open() {
		return start(new Intent(RuntimeEnvironment.getApplication(), Pref.class));
	}

	/**
	 * Replaces the active network with a connected one of Wi-Fi or mobile type; the profile choice
	 * in DownloadStore follows this network in the profile test.
	 */
	static void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Opens the row's seek-bar dialog, moves the bar and confirms with OK. The stored value is one
	 * more than the progress: the callers pass 8 - 1 to store 8.
	 */
	static void seek(Pref pref, ListView list, String key, int progress) {
		click(list, key);
		((SeekBar) in(pref, R.id.seekBarPrefSeekBar)).setProgress(progress);
		ok(pref);
	}

	/** Waits for a toast with the text, shown from a worker thread. */
	static void awaitToast(String text) throws Exception {
		// At most 100 rounds of 50 ms, about five seconds in all; each round runs the pending
		// main-looper tasks, because the toast from the worker thread is posted there.
		for (int i = 0; i < 100; i++) {
			// String.valueOf turns a null text, which means no toast yet, into a string, so
			// contains cannot throw.
			if (String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text)) return;
			Thread.sleep(50);
			idle();
		}
		fail("no toast " + text + ", last " + ShadowToast.getTextOfLatestToast());
	}

	/** The tests of this class share the app's statics, as one process does: they all see the running app. */
	@Before
	public void oneApp() {
		// Both static contexts are set to the application Robolectric creates for this test, so
		// the app's code sees the same app as the test does.
		AppUtils.appContext = AppUtils.context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void profilesFollowTheNetworkInTheEngine() throws Exception {
		Pref pref = open();
		ListView down = screen(pref.getListView(), "Downloads");
		DownloadItem2 task = new DownloadItem2("http://127.0.0.1/a.bin", "a.bin");
		// With one shared profile the 3GWF keys set both limits: progress 7 and 2 give the task 8
		// connections and 3 downloads.
		seek(pref, down, "DOWN_THREADS_3GWF", 8 - 1);
		seek(pref, down, "DOWN_LOADS_3GWF", 3 - 1);
		assertEquals(8, DownloadStore.getConnectionCount(task));
		assertEquals(3, DownloadStore.getMaxDownloads(task));

		// separate profiles: the rows switch to the chosen profile's keys
		click(down, "DOWN_PROFLAG");
		assertNotNull("profile 1 shows the Wi-Fi rows", pref.findPreference("DOWN_THREADS_WF"));
		seek(pref, down, "DOWN_THREADS_WF", 3 - 1);
		click(down, "Profile");
		in(pref, R.id.pradio1).performClick();
		idle();
		assertEquals("0", prefs().getString("DOWN_PROFILE", ""));
		assertNull(pref.findPreference("DOWN_THREADS_WF"));
		seek(pref, down, "DOWN_THREADS_3G", 2 - 1);

		wifi(true);
		// On Wi-Fi the task takes the WF threads set above, 3, and the Wi-Fi default of 2
		// downloads; on mobile it takes the 3G threads, 2, and the mobile default of 1.
		assertEquals(3, DownloadStore.getConnectionCount(task));
		assertEquals(2, DownloadStore.getMaxDownloads(task)); // Wi-Fi default
		wifi(false);
		assertEquals(2, DownloadStore.getConnectionCount(task));
		assertEquals(1, DownloadStore.getMaxDownloads(task)); // mobile default

		// a number the code can't use is refused: the default is stored back
		click(down, "DOWN_TIMEOUT_3G");
		((EditText) in(pref, R.id.dialog_editnumb)).setText("-5");
		// The negative timeout is refused: after OK the key holds the default "16" again, and
		// getTimeout returns 16.
		ok(pref);
		assertEquals("16", prefs().getString("DOWN_TIMEOUT_3G", ""));
		assertEquals(16, Pref.getTimeout());
		// Writing to the preferences directly skips the dialog, so only loadSettings can turn the
		// non-number "lots" into the default 256, both in the field and in the stored string.
		prefs().edit().putString("DOWN_MINSIZE_3G", "lots").commit();
		Pref.loadSettings();
		assertEquals(256, Pref.getMinSize());
		assertEquals("256", prefs().getString("DOWN_MINSIZE_3G", ""));
	}

	@Test
	public void dataFoldersRunTheirActionsAndResetRestoresTheDefaults() throws Exception {
		Pref pref = open();
		ListView data = screen(pref.getListView(), "Data");
		// 9 threads are stored before the export, so the exported file holds them and the load
		// after the reset can bring them back.
		prefs().edit().putInt("DOWN_THREADS_3GWF", 9).commit();
		assertEquals(9, Pref.getThreads());
		// export the settings into the chosen folder
		click(data, "Export settings");
		ok(pref);
		awaitToast(RuntimeEnvironment.getApplication().getString(R.string.s358));
		// The exported file is named by the app_main string plus ".xml" and is placed in the
		// download folder.
		File xml = new File(Pref.downloadDirs, RuntimeEnvironment.getApplication().getString(R.string.app_main) + ".xml");
		assertTrue(xml.isFile());
		// no database file there yet: loading it fails with the code's message
		ShadowToast.reset();
		click(data, "Load database");
		ok(pref);
		awaitToast(RuntimeEnvironment.getApplication().getString(R.string.s361));

		// reset: a confirmation, then every setting is back to its default
		click(data, "Back up");
		// The "Back up" row opens a confirmation titled with s355. OK removes the stored keys and
		// finishes the settings, so after loadSettings getThreads falls back to 5.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.s355), ((android.widget.TextView) in(pref, R.id.dialog_title)).getText().toString());
		ok(pref);
		assertFalse(prefs().contains("DOWN_THREADS_3GWF"));
		assertTrue(pref.isFinishing());
		Pref.loadSettings();
		assertEquals(5, Pref.getThreads());

		// loading the saved settings brings the 9 threads back
		ShadowToast.reset();
		// The first settings screen finished during the reset, so a new one is opened for the
		// load.
		Pref fresh = open();
		click(screen(fresh.getListView(), "Data"), "Load settings");
		ok(fresh);
		awaitToast(RuntimeEnvironment.getApplication().getString(R.string.s359));
		assertEquals(9, Pref.getThreads());
	}

	/** With the dark theme's default colours the screens get the dark main colour, and their texts stay light on it. */
	@Test
	public void darkThemeTextsStayReadable() throws Exception {
		// The theme value is stored before anything is launched, so Main and Pref are both created
		// with it.
		prefs().edit().putString("COLR_THEM_3", "1").commit();
		Main main = MainListTest.launchWith(MainListTest.rec("half.bin", 0, 1000, 500, 0));
		MainListTest.shown(main, 0);
		android.view.View row = Main.pages[0].recycler.getChildAt(0);
		Pref pref = open();
		TextView[] texts = {row.findViewById(R.id.main_item_name), row.findViewById(R.id.main_item_info),
				pref.getListView().getChildAt(0).findViewById(android.R.id.title)};
		// Each text must have a luminance, on the 0 to 1 scale of Color.luminance, more than 0.5
		// above its window background. The list row's texts are checked against the settings
		// background too, and the settings title against the main one.
		for (Activity screen : new Activity[]{main, pref}) {
			int back = ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor();
			for (TextView text : texts)
				assertTrue(text.getText() + " on " + screen, Color.luminance(text.getCurrentTextColor()) - Color.luminance(back) > 0.5);
		}
	}

	/** Each box of each check dialog writes a key that the loader reads back into the field the box shows. */
	@Test
	public void everyCheckDialogKeyRoundTrips() throws Exception {
		// Overlay drawing is reported as allowed before the settings open and TOPW_FLAG is
		// switched on.
		ShadowSettings.setCanDrawOverlays(true);
		Pref pref = open();
		ListView root = pref.getListView();
		click(screen(root, "Top window"), "TOPW_FLAG");
		// Each pair holds a sub-screen title and a row title. A row title made only of digits is a
		// string resource id and is turned into its text inside the loop.
		String[][] dialogs = {{"Notifications", "Notification window"}, {"Notifications", "Notification buttons"},
				{"Service", "Finish actions"}, {"Top window", "Notification window"}, {"Interface", "Show"},
				{"Interface", "Size"}, {"Interface", "Options"}, {"Interface", R.string.s345 + ""}};
		// All eight box ids are tried; boxes that a dialog hides or disables are left alone when
		// clicking.
		int[] boxes = {R.id.pcheck0, R.id.pcheck1, R.id.pcheck2, R.id.pcheck3, R.id.pcheck4, R.id.pcheck5, R.id.pcheck6, R.id.pcheck7};
		for (String[] d : dialogs) {
			String title = d[1].matches("\\d+") ? RuntimeEnvironment.getApplication().getString(Integer.parseInt(d[1])) : d[1];
			ListView list = screen(root, d[0]);
			click(list, title);
			for (int id : boxes) {
				CheckBox box = (CheckBox) in(pref, id);
				// the "exit" box of the finish actions (DOWN_NEXT3) is switched off again at every load
				if (box.getVisibility() == android.view.View.VISIBLE && box.isEnabled() && !(d[1].equals("Finish actions") && id == R.id.pcheck4))
					box.performClick();
			}
			pref.dismissDialog();
			// The boxes are read by opening the dialog again, and read once more after
			// loadSettings; equal strings show that the reload restored every field the boxes
			// show.
			String before = states(pref, list, title, boxes);
			Pref.loadSettings();
			assertEquals(d[0] + " / " + title, before, states(pref, list, title, boxes));
		}
	}

	/**
	 * Opens the row's dialog, reads each box as '1' when checked and '0' otherwise, then closes
	 * it. Eight boxes give a string such as "10110000".
	 */
	static String states(Pref pref, ListView list, String title, int[] boxes) {
		click(list, title);
		StringBuilder s = new StringBuilder();
		for (int id : boxes) s.append(((CheckBox) in(pref, id)).isChecked() ? '1' : '0');
		pref.dismissDialog();
		return s.toString();
	}
}
