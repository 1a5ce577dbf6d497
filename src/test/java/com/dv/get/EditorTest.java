/*
 * Tests the editor and provides the shared harness that the other test classes import statically.
 * fresh clears the static state a new process would not have: the list, the app context, the
 * database handles, the services, the store, the edit selection and multi mode. start, started and
 * waitUntil drive the main looper and poll for activities that the app starts from its threads.
 * stored reads a link's record out of links.sqlite3 and parses it into a DownloadItem2. The tests
 * cover probing a typed link against TestServer and setting per-item options through the editor's
 * dialogs. They also cover editing a selected item, refusing bad input, and generating links from
 * a run of $ in a pattern.
 */
package com.dv.get;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The editor: a typed link probed, its settings changed and saved; an item edited; mistakes refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {

	/** Each test starts as a new process would: an empty list, no open database, no services. */
	@Before
	public void freshProcess() throws Exception {
		fresh();
	}

	/**
	 * Statics outlive a Robolectric test in the same JVM, so each one is reset by hand. Any that
	 * is missed lets one test's list, selection or open database reach the next test.
	 */
	static void fresh() throws Exception {
		DownloadList.clearAll();
		AppUtils.appContext = null; // set again, with the settings, from the new Application
		for (String name : new String[]{"linkDbHelper", "linkDb"}) {
			// The Database handles are private statics, reached through reflection. If a field is
			// renamed, getDeclaredField throws NoSuchFieldException and every test fails in setup.
			Field f = Database.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppStart.services.clear();
		com.dv.get.download.DownloadStore.clearItems();
		Main.editSelection = null;
		AEditor.multiMode = false;
	}

	/** Runs the main looper (and real time for the app's threads) until the condition holds. */
	static void waitUntil(String what, BooleanSupplier condition) throws Exception {
		// The wall-clock deadline is 15 seconds. Each round advances the main looper by 50 ms of
		// simulated time, then sleeps 20 ms of real time so the app's background threads can
		// progress.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			// fail throws an AssertionError that carries the label, which ends the loop.
			if (System.currentTimeMillis() > end) fail("timed out: " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The next activity the app started of this class (the app starts them from a thread). */
	static Intent started(Class<?> type) throws Exception {
		// Matches on the component's full class name; implicit intents, which have no component,
		// never match.
		return started(type.getSimpleName(), i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
	}

	static Intent started(String what, java.util.function.Predicate<Intent> match) throws Exception {
		// A one-element array lets the lambda hand back its result, since captured locals must be
		// effectively final.
		Intent[] found = {null};
		waitUntil("start of " + what, () -> {
			Intent i;
			// Drains the queue of started activities in order until one matches. Intents that do
			// not match are consumed here, so a later call cannot find them.
			while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (match.test(i)) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** Starts the activity as Android does: one that finishes in onCreate is not started or resumed. */
	static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).create();
		// An activity that is finishing after create skips start, postCreate, resume and visible,
		// as it would on a device.
		if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible();
		T activity = c.get();
		// 300 ms of looper time runs the work posted from onCreate and onResume before the caller
		// looks at the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return activity;
	}

	/** The stored record of a link in links.sqlite3, read back as the app reads it, or null. */
	static DownloadItem2 stored(String url) {
		// Returns null until the database file exists, because opening a missing file read-only
		// would throw.
		if (!RuntimeEnvironment.getApplication().getDatabasePath("links.sqlite3").exists()) return null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("links.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT line FROM links", null)) {
			while (c.moveToNext()) {
				// Each line starts with the URL followed by "<l>". The suffix stops a URL from
				// matching a longer one that begins with it, so ".../a.bin" does not match
				// ".../a.bin2<l>".
				if (!c.getString(0).startsWith(url + "<l>")) continue;
				DownloadItem2 item = new DownloadItem2();
				// Only the first matching row is parsed and returned.
				item.parseRecord(c.getString(0));
				return item;
			}
		} finally {
			// The finally block closes the database even when the loop returns a match.
			db.close();
		}
		return null;
	}

	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Makes the connectivity shadow report a connected Wi-Fi network, so app code that reads
		// the active network sees one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	static <V extends View> V find(Dialog d, int id) {
		// A dialog's views live in its own window, not under the activity, so the lookup starts at
		// the dialog's decor view.
		return d.getWindow().getDecorView().findViewById(id);
	}

	/**
	 * Depth-first search that checks the view itself before its children; returns the first match,
	 * or null if there is none.
	 */
	static <V extends View> V first(View v, Class<V> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/** Taps row n of the list in the newest dialog. */
	static void pick(int n) {
		ListView l = first(latest().getWindow().getDecorView(), ListView.class);
		// Builds a fresh row view from the adapter and passes n as both position and id to the
		// item click.
		l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
	}

	static AEditor editorFromMain(Activity main, int menuId) throws Exception {
		// The menu click makes the app start the editor from a thread, so started polls for its
		// intent before the editor is built.
		shadowOf(main).clickMenuItem(menuId);
		return start(AEditor.class, started(AEditor.class));
	}

	@Test
	public void typedLinkIsProbedAndSavedWithItsSettings() throws Exception {
		try (TestServer server = new TestServer()) {
			server.serve("/files/movie.bin", TestServer.data(5000));
			String url = server.url("/files/movie.bin");
			wifi();
			Activity main = AppStart.launch();
			new File(Pref.downloadDirs).mkdirs();
			ShadowStatFs.registerStats(Pref.downloadDirs, 1000000, 500000, 500000);
			AEditor ed = editorFromMain(main, R.id.menu_add);

			ed.linkEdit.setText(url);
			// The probe sets the static AEditor.totalSize; the wait ends once it equals the 5000
			// bytes the server serves.
			waitUntil("size probe", () -> AEditor.totalSize == 5000);
			assertEquals("movie.bin", ed.nameText());
			// 5000 / 1024 is about 4.88, which is shown to one decimal as " 4.9 KB", leading space
			// included.
			assertTrue(((TextView) ed.findViewById(R.id.edit_size)).getText().toString().startsWith(" 4.9 KB"));

			// The threads bar's progress is stored as one more thread: progress 3 here is read
			// back as threadCount 4.
			ed.nameEdit.setText("film.bin");
			((SeekBar) ed.findViewById(R.id.fine_thrd_seek)).setProgress(3);
			((SeekBar) ed.findViewById(R.id.fine_sped_seek)).setProgress(100 - 16);

			// schedule of its own, 09:05 to 10:30, on
			ed.findViewById(R.id.fine_plan_edit).performClick();
			// latest() is the most recently shown dialog, so each lookup must come right after the
			// click that opened it.
			Dialog plan = latest();
			((CheckBox) find(plan, R.id.scheck0)).setChecked(false);
			((CheckBox) find(plan, R.id.scheck3)).setChecked(true);
			// The start field opens a time dialog over the plan dialog, and latest() now returns
			// that time dialog.
			find(plan, R.id.estart).performClick();
			Dialog time = latest();
			TimePicker picker = first(time.getWindow().getDecorView(), TimePicker.class);
			picker.setCurrentHour(9);
			picker.setCurrentMinute(5);
			find(time, R.id.dialog_okay).performClick();
			find(plan, R.id.estop).performClick();
			time = latest();
			picker = first(time.getWindow().getDecorView(), TimePicker.class);
			picker.setCurrentHour(10);
			picker.setCurrentMinute(30);
			find(time, R.id.dialog_okay).performClick();
			// The chosen time is written back zero-padded, so 9:05 appears as "09:05".
			assertEquals("09:05", ((EditText) find(plan, R.id.estart)).getText().toString());
			find(plan, R.id.dialog_okay).performClick();

			// hashes
			ed.findViewById(R.id.fine_hash_edit).performClick();
			Dialog hash = latest();
			((EditText) find(hash, R.id.dialog_edit1)).setText("0123456789abcdef0123456789abcdef");
			((EditText) find(hash, R.id.dialog_edit2)).setText("da39a3ee5e6b4b0d3255bfef95601890afd80709");
			find(hash, R.id.dialog_okay).performClick();

			// user agent: the third entry
			ed.findViewById(R.id.fine_user_edit).performClick();
			// Taps the third row, and the field then shows AppUtils.userAgents()[2].
			pick(2);
			assertEquals(AppUtils.userAgents()[2], ((EditText) ed.findViewById(R.id.fine_user_edit)).getText().toString());

			// finish flags of its own: open file and exit
			ed.findViewById(R.id.fine_auto_edit).performClick();
			Dialog flags = latest();
			((CheckBox) find(flags, R.id.pcheck0)).setChecked(false);
			((CheckBox) find(flags, R.id.pcheck1)).setChecked(true);
			((CheckBox) find(flags, R.id.pcheck4)).setChecked(true);
			find(flags, R.id.dialog_okay).performClick();

			// download flags of its own: dynamic split
			ed.findViewById(R.id.fine_down_edit).performClick();
			Dialog down = latest();
			((CheckBox) find(down, R.id.pcheck0)).setChecked(false);
			((CheckBox) find(down, R.id.pcheck1)).setChecked(true);
			find(down, R.id.dialog_okay).performClick();

			// Add, not load: the editor closes and the item waits in the list.
			ed.findViewById(R.id.edit_adds).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			assertTrue(ed.isFinishing());

			DownloadItem2 item = DownloadList.findByName("film.bin");
			assertEquals(url, item.url);
			assertEquals(0, item.state); // added, waits
			// The record is written after the add, so the test waits until the stored thread count
			// reflects the bar's change.
			waitUntil("record", () -> stored(url) != null && stored(url).threadCount == 4);
			DownloadItem2 s = stored(url);
			assertEquals("film.bin", s.fileName);
			assertEquals(5000, s.totalSize);
			assertEquals(100, s.attempts);
			// The user agent is expected in cookies, the first hash box's text in category and the
			// second's in parentId.
			assertEquals(AppUtils.userAgents()[2], s.cookies);
			assertEquals("0123456789abcdef0123456789abcdef", s.category);
			assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", s.parentId);
			assertTrue(s.isVerified && s.isQueued);
			// The plan's start and stop times come back in title and subtitle.
			assertEquals("09:05", s.title);
			assertEquals("10:30", s.subtitle);
			assertTrue(s.isHidden && s.isSilent && s.isLocked);
			assertFalse(s.isArchived || s.isPrivate);
			assertTrue(s.isShared);
			assertEquals(1, s.sortIndex);
		}
	}

	@Test
	public void itemSelectedInTheListIsEdited() throws Exception {
		String url = "http://127.0.0.1:9/a/old.bin";
		// The record is saved before launch, so Main loads it when it starts.
		AppStart.saveLinks(AppStart.record(url, "old.bin", 1000));
		Main main = (Main) AppStart.launch();
		// Finds the long-clickable ancestor of the TextView showing "old.bin"; the long click
		// starts the selection.
		View row = row(main.getWindow().getDecorView(), "old.bin");
		row.performLongClick();
		// The action-mode callback is called directly with a fake menu item instead of a tap on
		// the action bar.
		new MainActionModeCallback(main).onActionItemClicked(main.actionMode, new RoboMenuItem(R.id.menu_edit));
		AEditor ed = start(AEditor.class, started(AEditor.class));
		assertEquals(url, ed.linkText());
		assertEquals("old.bin", ed.nameText());
		ed.nameEdit.setText("new.bin");
		((SeekBar) ed.findViewById(R.id.fine_thrd_seek)).setProgress(1);
		// override rule: an item that follows the settings offers the box; while it is ticked a
		// flag changes the setting itself, and the item keeps the setting's effective value
		ed.findViewById(R.id.fine_auto_edit).performClick();
		Dialog flags = latest();
		// pcheck0 is the override box. It is shown, and ticked, because the item follows the
		// settings.
		assertEquals(View.VISIBLE, find(flags, R.id.pcheck0).getVisibility());
		assertTrue(((CheckBox) find(flags, R.id.pcheck0)).isChecked());
		((CheckBox) find(flags, R.id.pcheck2)).setChecked(true);
		find(flags, R.id.dialog_okay).performClick();
		// With the box ticked, pcheck2 changes the global setting, both Pref.cat2Opt2 and the
		// DOWN_NEXT6 preference, and the item is not given an override.
		assertTrue(Pref.cat2Opt2);
		assertTrue(AppUtils.prefs().getBoolean("DOWN_NEXT6", false));
		assertFalse(AEditor.overrideEnabled);
		ed.findViewById(R.id.edit_adds).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(ed.isFinishing());
		assertEquals(1, DownloadList.snapshot().size());
		assertEquals("new.bin", DownloadList.snapshot().get(0).fileName);
		// Bar progress 1 is stored as threadCount 2.
		waitUntil("record", () -> stored(url) != null && stored(url).threadCount == 2);
		assertEquals("new.bin", stored(url).fileName);
		// The item keeps the setting's effective value.
		assertTrue(stored(url).isArchived);
		assertFalse(stored(url).isHidden);
		// Saving clears the selection that Main handed to the editor.
		assertNull(Main.editSelection);
	}

	@Test
	public void mistakesAreRefused() throws Exception {
		Activity main = AppStart.launch();
		AEditor ed = editorFromMain(main, R.id.menu_add);
		// empty link and name: nothing to save, the editor stays
		ed.findViewById(R.id.edit_adds).performClick();
		ed.findViewById(R.id.edit_load).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(ed.isFinishing());
		assertEquals(0, DownloadList.snapshot().size());
		assertFalse(ed.findViewById(R.id.edit_adds).isSelected());
		// text that is no link gets no probe and no browser or site button
		ed.linkEdit.setText("no link here");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// No session item was made, because text without a link starts no probe.
		assertNull(AEditor.sessionItem);
		assertEquals(View.GONE, ed.findViewById(R.id.edit_brow).getVisibility());
		// a name with characters no file may hold is cleaned before it is saved
		ed.linkEdit.setText("http://127.0.0.1:9/x/y.bin");
		ed.nameEdit.setText("a/b:c?.bin");
		ed.findViewById(R.id.edit_adds).performClick();
		// Each of '/', ':' and '?' becomes '_', so "a/b:c?.bin" becomes "a_b_c_.bin". The add
		// reaches the list with no wait.
		assertEquals("a_b_c_.bin", DownloadList.snapshot().get(0).fileName);
	}

	@Test
	public void rangeGeneratorMakesTheItemsItShows() throws Exception {
		AppStart.launch();
		// the batch editor, as EditorLaunchRunnable opens it
		AEditor ed = start(AEditor.class, new Intent(RuntimeEnvironment.getApplication(), AEditor.class).putExtra("text", true));
		View generate = ed.findViewById(R.id.edit_load);
		// no run of $ in the link
		ed.linkEdit.setText("http://127.0.0.1:9/img/p.jpg");
		// A link without $ has nothing to number, so generate only shows the s690 toast.
		generate.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(AppUtils.getString(R.string.s690)));
		// Resetting the toasts keeps the next check from passing on the earlier toast.
		ShadowToast.reset();
		// a step of 0
		ed.linkEdit.setText("http://127.0.0.1:9/img/p$$.jpg");
		((EditText) ed.findViewById(R.id.batch_numb_step)).setText("0");
		generate.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(AppUtils.getString(R.string.s690)));
		// 12 down to 8 by 2, two digits
		((EditText) ed.findViewById(R.id.batch_numb_from)).setText("12");
		((EditText) ed.findViewById(R.id.batch_numb_to)).setText("8");
		((EditText) ed.findViewById(R.id.batch_numb_step)).setText("2");
		// From 12 to 8 by 2 counts down 12, 10, 8. The run "$$" is two wide, so 8 is padded to
		// "08".
		generate.performClick();
		// The import dialog is built asynchronously, so the test waits for it.
		waitUntil("import list", () -> ed.importDialog != null);
		assertEquals("[http://127.0.0.1:9/img/p12.jpg, http://127.0.0.1:9/img/p10.jpg, http://127.0.0.1:9/img/p08.jpg]", urls(ed.importDialog.items));
		// Each generated item's name is the last segment of its URL.
		assertEquals("p10.jpg", ed.importDialog.items.get(1).fileName);
		Dialog d = latest();
		ListView rows = first(d.getWindow().getDecorView(), ListView.class);
		assertEquals(3, rows.getAdapter().getCount());
		// untick the second row, then OK
		View second = rows.getAdapter().getView(1, null, rows);
		((CheckBox) second.findViewById(R.id.import_flag)).performClick();
		// OK adds only the ticked rows, so the unticked p10 is left out.
		find(d, R.id.dialog_okay).performClick();
		assertEquals("[http://127.0.0.1:9/img/p12.jpg, http://127.0.0.1:9/img/p08.jpg]", urls(DownloadList.snapshot()));
		// letters B to D, one place
		ed.importDialog = null;
		// importDialog is cleared so the wait below sees the new dialog. A single $ in letter mode
		// from B to D gives B, C and D.
		ed.linkEdit.setText("http://127.0.0.1:9/v/$.txt");
		((android.widget.RadioButton) ed.findViewById(R.id.batch_symb_radio)).performClick();
		((EditText) ed.findViewById(R.id.batch_symb_from)).setText("B");
		((EditText) ed.findViewById(R.id.batch_symb_to)).setText("D");
		generate.performClick();
		waitUntil("letters", () -> ed.importDialog != null);
		assertEquals("[http://127.0.0.1:9/v/B.txt, http://127.0.0.1:9/v/C.txt, http://127.0.0.1:9/v/D.txt]", urls(ed.importDialog.items));
	}

	/**
	 * Puts the URLs in List.toString form so a whole list can be compared as one string.
	 */
	static String urls(java.util.List<DownloadItem2> items) {
		java.util.List<String> out = new java.util.ArrayList<>();
		for (DownloadItem2 i : items) out.add(i.url);
		return out.toString();
	}

	/** The list row (the long-clickable view) that shows this text. */
	static View row(View v, String text) {
		// When the text matches, walks up the parents to the first long-clickable view. A match
		// with no such ancestor gives null, because a TextView has no children to search.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
				if (p.isLongClickable()) return p;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = row(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

}
