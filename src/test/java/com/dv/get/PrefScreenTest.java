/*
 * Walks the settings screen through its list views as a user would. It opens the screen from the
 * main menu, enters each sub-screen and changes one row of each kind: switch, seek bar, number,
 * folder, radio, melody, check, time, text and colour. For each it checks the stored preference,
 * Pref's static field and the row's summary, and at the end that a new settings screen shows the
 * same values. Its static helpers are a small driver other tests use: click finds a row by key or
 * title, screen opens a sub-screen's dialog, in finds a view in Pref's open dialog, and ok
 * confirms it. The helpers idle the main looper after acting, so whatever they open is showing
 * before the next lookup.
 */
package com.dv.get;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dv.adm2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: its sub-screens open and each kind of row shows, changes and stores its value. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrefScreenTest {

	/** Opens the settings from the main screen's menu, as a user does. */
	static Pref openFromMenu() throws Exception {
		// The menu handler of the main screen is called directly. Robolectric only records the
		// activity it starts, so the intent is picked up and the settings are created by hand.
		Activity main = AppStart.launch();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pref));
		Intent intent = null;
		// Checks up to 60 times, 50 ms apart, and skips started activities other than Pref; the
		// looper is idled each round so that posted work can run.
		for (int i = 0; i < 60 && (intent == null || !Pref.class.getName().equals(intent.getComponent().getClassName())); i++) {
			Thread.sleep(50);
			idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("the menu starts the settings", intent);
		return start(intent);
	}

	static Pref start(Intent intent) {
		// setup creates, starts and resumes the activity and makes its window visible; the idle
		// that follows runs the view work this posts.
		Pref pref = Robolectric.buildActivity(Pref.class, intent).setup().get();
		idle();
		return pref;
	}

	static void idle() {
		// Runs every task due on the main looper, which shows dialogs and delivers clicks that the
		// app queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Clicks the row whose key or title is given in a list of preferences; returns the preference. */
	static Preference click(ListView list, String name) {
		// Pass 0 matches the key, pass 1 matches the title among rows with no key, and pass 2
		// matches the title among all rows. So for a keyed switch and an unkeyed screen that share
		// a title, pass 1 picks the screen.
		ListAdapter adapter = list.getAdapter();
		// by key, then by title (rows without a key first: a switch and a screen may share a title)
		for (int pass = 0; pass < 3; pass++)
			for (int i = 0; i < adapter.getCount(); i++) {
				// Adapter items that are not Preference objects are skipped.
				if (!(adapter.getItem(i) instanceof Preference)) continue;
				Preference item = (Preference) adapter.getItem(i);
				if (pass == 0 ? name.equals(item.getKey()) : name.equals(String.valueOf(item.getTitle())) && (pass == 2 || item.getKey() == null)) {
					// The click goes through the list, so the preference's own click handling runs
					// as it would on screen; the idle shows any dialog it opens before the method
					// returns.
					list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
					idle();
					return item;
				}
			}
		// Reached only when none of the three passes matched a row.
		throw new AssertionError("no row " + name);
	}

	/** Opens a sub-screen by its title and returns its list. */
	static ListView screen(ListView list, String title) {
		// The clicked row must be a PreferenceScreen; its dialog holds the sub-screen's list under
		// android.R.id.list.
		Dialog d = ((PreferenceScreen) click(list, title)).getDialog();
		assertTrue(title + " opens", d != null && d.isShowing());
		return (ListView) d.findViewById(android.R.id.list);
	}

	static View in(Pref pref, int id) {
		// Every row dialog is kept in pref.dialog, and a lookup fails unless that dialog is
		// showing, which catches a dialog that never opened.
		assertTrue("a dialog is open", pref.dialog != null && pref.dialog.isShowing());
		return pref.dialog.findViewById(id);
	}

	/** Clicks OK in the open row dialog. */
	static void ok(Pref pref) {
		// The idle after the click lets the row store its value and refresh its summary before the
		// caller checks them.
		in(pref, R.id.dialog_okay).performClick();
		idle();
	}

	/** The titles of the shown toolbars under a view. */
	static void toolbars(View v, List<String> out) {
		// A hidden view ends the walk for its whole subtree, so only toolbars actually shown are
		// counted.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof androidx.appcompat.widget.Toolbar) out.add(String.valueOf(((androidx.appcompat.widget.Toolbar) v).getTitle()));
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) toolbars(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	static String summary(Pref pref, String key) {
		// String.valueOf gives "null" for a row with no summary instead of throwing.
		return String.valueOf(pref.findPreference(key).getSummary());
	}

	@Test
	public void everySubScreenOpensAndEachKindOfRowStoresItsValue() throws Exception {
		Pref pref = openFromMenu();
		ListView root = pref.getListView();
		// the home names itself in the window's bar, with no empty bar under it
		List<String> bars = new java.util.ArrayList<>();
		toolbars(pref.getWindow().getDecorView(), bars);
		// Exactly one toolbar may be showing, and it must carry the title Settings.
		assertEquals("[Settings]", bars.toString());
		assertEquals("16 seconds", summary(pref, "DOWN_TIMEOUT_3GWF"));
		for (String t : new String[]{"Downloads", "Notifications", "Scheduler", "Service", "Categories", "Top window", "Interface", "Browser", "Data"}) {
			ListView l = screen(root, t);
			// The sub-screen is closed by getting its PreferenceScreen from the root again and
			// dismissing the dialog, so the next one opens from the root.
			assertTrue(t, l.getAdapter().getCount() > 0);
			((PreferenceScreen) click(root, t)).getDialog().dismiss();
		}

		// switch
		ListView down = screen(root, "Downloads");
		// A switch stores its value on click and sets Pref.autoStart at the same time.
		click(down, "DOWN_RESTART");
		assertTrue(prefs().getBoolean("DOWN_RESTART", false));
		assertTrue(Pref.autoStart);
		// seek bar: threads 5 -> 7
		assertEquals("5 threads", summary(pref, "DOWN_THREADS_3GWF"));
		// The bar's progress is one below the stored count: progress 6 stores 7, and the summary
		// then reads "7 threads".
		click(down, "DOWN_THREADS_3GWF");
		((SeekBar) in(pref, R.id.seekBarPrefSeekBar)).setProgress(7 - 1);
		ok(pref);
		assertEquals(7, prefs().getInt("DOWN_THREADS_3GWF", 0));
		assertEquals("7 threads", summary(pref, "DOWN_THREADS_3GWF"));
		// number
		click(down, "DOWN_ERRORS_3GWF");
		((EditText) in(pref, R.id.dialog_editnumb)).setText("33");
		ok(pref);
		assertEquals("33", prefs().getString("DOWN_ERRORS_3GWF", ""));
		assertEquals("33 times", summary(pref, "DOWN_ERRORS_3GWF"));
		// folder: into a sub-folder of the download folder
		File sub = new File(Pref.downloadDirs, "Saved");
		// The folder is made under the current download folder so that the picker lists it; mkdirs
		// must return true, so the folder must not exist before.
		assertTrue(sub.mkdirs());
		click(down, "DOWN_DIRS");
		ListView folders = (ListView) in(pref, R.id.dialog_list);
		// Folder rows are matched on their string form containing "name=Saved"; row stays -1 if no
		// row matches.
		int row = -1;
		for (int i = 0; i < folders.getAdapter().getCount(); i++)
			if (String.valueOf(folders.getAdapter().getItem(i)).contains("name=Saved")) row = i;
		folders.performItemClick(folders.getAdapter().getView(row, null, folders), row, row);
		ok(pref);
		// One OK sets the key, Pref.downloadDirs and the row summary to the same path.
		assertEquals(sub.getPath(), prefs().getString("DOWN_DIRS", ""));
		assertEquals(sub.getPath(), Pref.downloadDirs);
		assertEquals(sub.getPath(), summary(pref, "DOWN_DIRS"));
		// radio dialog: profile order "Last" -> "First"
		ListView service = screen(root, "Service");
		// Clicking the Order row opens its radio dialog; the first radio stores "0" as soon as it
		// is clicked, with no OK.
		assertEquals("Last", String.valueOf(click(service, "Order").getSummary()));
		in(pref, R.id.pradio1).performClick();
		idle();
		assertEquals("0", prefs().getString("DOWN_ADD", ""));
		assertEquals(0, Pref.downAdd);

		// melody (sounds on first: the rows depend on the switch)
		ListView notes = screen(root, "Notifications");
		// The sound switch goes on first because the sound rows depend on it.
		click(notes, "SOND_FLAG");
		click(notes, "SOND_ADD");
		ListView melodies = (ListView) in(pref, R.id.dialog_list);
		// The third entry of the melody list is chosen. The key stores the full name, and the
		// summary shows only "Done.mp3".
		melodies.performItemClick(melodies.getAdapter().getView(2, null, melodies), 2, 2);
		ok(pref);
		assertEquals("com.dv.get.Done.mp3", prefs().getString("SOND_ADD", ""));
		assertEquals("com.dv.get.Done.mp3", Pref.soundAdd);
		assertEquals("Done.mp3", summary(pref, "SOND_ADD"));
		// check dialog: notification window, option 5 off -> on
		Preference window = click(notes, "Notification window");
		// Clicking pcheck5 stores NOTE_WINO_5 at once, and the row's summary then names "Elapsed".
		CheckBox five = (CheckBox) in(pref, R.id.pcheck5);
		assertFalse(five.isChecked());
		five.performClick();
		assertTrue(prefs().getBoolean("NOTE_WINO_5", false));
		assertTrue(window.getSummary().toString().contains("Elapsed"));

		// time
		ListView sched = screen(root, "Scheduler");
		// The scheduler switch goes on before its time row is used.
		click(sched, "SCHD_FLAG");
		Pref.TimePreference start = (Pref.TimePreference) click(sched, "SCHD_START");
		// Hour 6 and minute 5 are stored zero-padded as "06:05".
		start.picker.setCurrentHour(6);
		start.picker.setCurrentMinute(5);
		ok(pref);
		assertEquals("06:05", prefs().getString("SCHD_START", ""));
		assertEquals("06:05", Pref.scheduleStart);
		assertEquals("06:05", summary(pref, "SCHD_START"));

		// text: a category name also titles its screen
		ListView cats = screen(root, "Categories");
		// Categories are switched on first; renaming Music to Songs also renames its sub-screen,
		// which the screen call below then finds by the new title.
		click(cats, "CATS_FLAG");
		ListView music = screen(cats, "Music");
		click(music, "NAME_MUSIC");
		((EditText) in(pref, R.id.dialog_edittext)).setText("Songs");
		ok(pref);
		assertEquals("Songs", prefs().getString("NAME_MUSIC", ""));
		assertEquals("Songs", Pref.musicName);
		assertEquals("Songs", summary(pref, "NAME_MUSIC"));
		screen(cats, "Songs");

		// colour, typed into the picker
		ListView look = screen(root, "Interface");
		Pref.ColorPref back = (Pref.ColorPref) click(look, "COLR_BACK_LIGHT");
		assertNotNull(back.pickerView);
		// Eight hex digits store 0xFF112233 as an int, and the summary shows it with a leading
		// '#'.
		back.pickerView.newText.setText("FF112233");
		ok(pref);
		assertEquals(0xFF112233, prefs().getInt("COLR_BACK_LIGHT", 0));
		assertEquals("#FF112233", summary(pref, "COLR_BACK_LIGHT"));

		// after a restart the fields and the rows show the stored values
		pref.finish();
		Pref.loadSettings();
		assertEquals(7, Pref.getThreads());
		assertEquals(33, Pref.getMaxErrors());
		assertEquals(0xFF112233, Pref.backColor);
		assertTrue(Pref.cat1Opt5 && Pref.soundFlag && Pref.schedFlag && Pref.categoriesFlag && Pref.autoStart);
		Pref again = start(new Intent(RuntimeEnvironment.getApplication(), Pref.class));
		screen(again.getListView(), "Downloads"); // a folder row reads its summary when it is shown
		List<String> shown = Arrays.asList(summary(again, "DOWN_THREADS_3GWF"), summary(again, "DOWN_ERRORS_3GWF"),
				summary(again, "DOWN_DIRS"), summary(again, "SOND_ADD"), summary(again, "SCHD_START"),
				summary(again, "NAME_MUSIC"), summary(again, "COLR_BACK_LIGHT"));
		assertEquals(Arrays.asList("7 threads", "33 times", sub.getPath(), "Done.mp3", "06:05", "Songs", "#FF112233"), shown);
	}
}
