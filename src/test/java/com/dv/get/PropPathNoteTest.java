/*
 * Covers four screens reached from the main list and the editor. AProp pages through the selected
 * items and hides rows. APath picks a folder for the editor, the site screen and the settings.
 * ANote shows a one-time note and also a share list. The tests use EditorTest's helpers: fresh
 * runs before each test, editorFromMain opens the editor from a menu item, started takes the last
 * intent started for a class, start creates that activity, and find, latest and row look up views
 * and dialogs. Robolectric only records started activities, so each step takes the intent and
 * creates the next screen by hand.
 */
package com.dv.get;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;
import com.dv.get.download.DownloadStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.dv.get.EditorTest.editorFromMain;
import static com.dv.get.EditorTest.find;
import static com.dv.get.EditorTest.latest;
import static com.dv.get.EditorTest.row;
import static com.dv.get.EditorTest.start;
import static com.dv.get.EditorTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Item properties, the folder picker in its three modes, one-time notes and the share list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PropPathNoteTest {

	/**
	 * Collects the texts under the window's decor view; the assertions test what is on screen
	 * through these strings.
	 */
	static List<String> shown(Activity a) {
		return AppStart.texts(a.getWindow().getDecorView());
	}

	@Before
	public void freshProcess() throws Exception {
		EditorTest.fresh();
	}

	@Test
	public void propertiesShowEachSelectedItem() throws Exception {
		// Two records are saved before the launch so that the main list shows both.
		AppStart.saveLinks(AppStart.record("http://127.0.0.1:9/p/one.bin", "one.bin", 1000),
				AppStart.record("http://127.0.0.1:9/p/two.bin", "two.bin", 2000));
		Main main = (Main) AppStart.launch();
		// A long click starts selection with one row and a plain click adds the second, so the
		// action mode holds two items when properties is chosen.
		row(main.getWindow().getDecorView(), "one.bin").performLongClick();
		row(main.getWindow().getDecorView(), "two.bin").performClick();
		new MainActionModeCallback(main).onActionItemClicked(main.actionMode, new RoboMenuItem(R.id.menu_prop));
		AProp prop = start(AProp.class, started(AProp.class));
		// The test does not fix which item properties shows first, so it reads the first off the
		// screen and takes the other as second.
		String first = shown(prop).contains("one.bin") ? "one.bin" : "two.bin";
		String second = first.equals("one.bin") ? "two.bin" : "one.bin";
		// "1/2" gives the position among the selected items; prop_right moves on to "2/2".
		assertTrue(shown(prop).toString(), shown(prop).contains("1/2"));
		assertTrue(shown(prop).contains("http://127.0.0.1:9/p/" + first));
		assertFalse(shown(prop).contains(second));
		prop.findViewById(R.id.prop_right).performClick();
		assertTrue(shown(prop).contains("2/2"));
		assertTrue(shown(prop).contains(second));
		// advanced mode shows every row with its checkbox; a checkbox hides its row in normal mode
		int rows = shown(prop).size();
		prop.findViewById(R.id.prop_pref).performClick();
		assertTrue(shown(prop).size() > rows);
		assertEquals(View.VISIBLE, prop.findViewById(R.id.c010).getVisibility());
		// Clicking the c010 box turns off S010, and back in normal mode the item's link is no
		// longer shown.
		prop.findViewById(R.id.c010).performClick();
		assertFalse(AppUtils.isEnabled("S010"));
		prop.findViewById(R.id.prop_pref).performClick();
		assertFalse(shown(prop).contains("http://127.0.0.1:9/p/" + second));
		// edit opens the editor on the same item
		prop.findViewById(R.id.prop_edit).performClick();
		// Edit closes properties and opens the editor on the item shown last, the second one.
		assertTrue(prop.isFinishing());
		AEditor ed = start(AEditor.class, started(AEditor.class));
		assertEquals(second, ed.nameText());
	}

	@Test
	public void folderPickerAnswersEditorSiteAndSettings() throws Exception {
		Activity main = AppStart.launch();
		File root = new File(Pref.downloadDirs);
		new File(root, "Music").mkdirs();
		new File(root, "Apps").mkdirs();
		// Block counts are registered for the download folder (total, free and available), so the
		// folder picker gets space figures for it.
		ShadowStatFs.registerStats(Pref.downloadDirs, 1000000, 500000, 500000);
		AEditor ed = editorFromMain(main, R.id.menu_add);
		ed.linkEdit.setText("http://127.0.0.1:9/f/song.mp3");
		ed.findViewById(R.id.fine_path_edit).performClick();
		APath path = start(APath.class, started(APath.class));
		ListView folders = path.findViewById(R.id.dialog_list);
		folders.measure(0, 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < folders.getAdapter().getCount(); i++)
			names.add(((java.util.Map<?, ?>) folders.getAdapter().getItem(i)).get("name").toString());
		// The list starts with ".." and then the subfolders in name order, so Apps comes before
		// Music although it was made after it.
		assertEquals("[.., Apps, Music]", names.toString());
		// open Music, make a folder in it, answer the editor
		int music = names.indexOf("Music");
		folders.performItemClick(folders.getAdapter().getView(music, null, folders), music, music);
		path.findViewById(R.id.path_adds).performClick();
		// path_adds opens a dialog for the new folder's name; latest returns that dialog.
		Dialog made = latest();
		((EditText) find(made, R.id.dialog_edit1)).setText("Live");
		find(made, R.id.dialog_okay).performClick();
		assertTrue(new File(root, "Music/Live").isDirectory());
		path.findViewById(R.id.dialog_okay).performClick();
		// The answer reaches the editor through posted work, so the looper is moved on by 300 ms
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(path.isFinishing());
		// The editor's custom path is the chosen folder plus the file name taken from the link.
		assertEquals(root + "/Music/Live/song.mp3", AEditor.customFolder);
		ed.findViewById(R.id.edit_adds).performClick();
		// Adding the item stores that same path on the saved record.
		assertEquals(root + "/Music/Live/song.mp3", DownloadList.findByName("song.mp3").path);

		// the site screen's default folder
		ed = editorFromMain(main, R.id.menu_add);
		ed.linkEdit.setText("http://127.0.0.1:9/f/site.bin");
		ed.findViewById(R.id.edit_site).performClick();
		ASite siteScreen = start(ASite.class, started(ASite.class));
		siteScreen.findViewById(R.id.site_path_edit).performClick();
		path = start(APath.class, started(APath.class));
		// Opened from the site screen, the picker starts in the download folder, and OK without a
		// change stores that folder as ASite.defaultPath.
		assertEquals(Pref.downloadDirs, APath.currentPath);
		path.findViewById(R.id.dialog_okay).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(Pref.downloadDirs, ASite.defaultPath);
		siteScreen.finish();
		ed.finish();

		// a saved site for the link's host: the picker opens in the site's folder
		DownloadEntry site = new DownloadEntry();
		site.name = "127.0.0.1";
		site.url = root + "/Apps";
		DownloadStore.addItem(site);
		ed = editorFromMain(main, R.id.menu_add);
		ed.linkEdit.setText("http://127.0.0.1:9/f/tool.apk");
		ed.findViewById(R.id.fine_path_edit).performClick();
		path = start(APath.class, started(APath.class));
		assertEquals(root + "/Apps", APath.currentPath);
		ed.finish();

		// the settings' download folder (card mode, from the drawer)
		main.findViewById(R.id.itemS201).performClick();
		path = start(APath.class, started(APath.class));
		folders = path.findViewById(R.id.dialog_list);
		int apps = 1;
		folders.performItemClick(folders.getAdapter().getView(apps, null, folders), apps, apps);
		path.findViewById(R.id.dialog_okay).performClick();
		// One OK stores the folder both in Pref.downloadDirs and under DOWN_DIRS.
		assertEquals(root + "/Apps", Pref.downloadDirs);
		assertEquals(root + "/Apps", AppUtils.prefs().getString("DOWN_DIRS", ""));
	}

	@Test
	public void noteShowsOnceAndShareSendsTheFile() throws Exception {
		Activity main = AppStart.launch();
		// a save while power saving is on shows its note once
		PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
		// Power saving is on before the save, so the save starts ANote for NOTE_POWERMD.
		shadowOf(pm).setIsPowerSaveMode(true);
		AEditor ed = editorFromMain(main, R.id.menu_add);
		ed.linkEdit.setText("http://127.0.0.1:9/n/a.bin");
		ed.findViewById(R.id.edit_adds).performClick();
		Intent note = started(ANote.class);
		assertEquals("NOTE_POWERMD", note.getStringExtra("name"));
		ANote shown = start(ANote.class, note);
		assertTrue(shown(shown).contains(AppUtils.getString(R.string.s660)));
		// OK on the note opens the battery saver settings and turns the note off, so a second save
		// made while power saving is still on starts no note.
		shown.findViewById(R.id.dialog_okay).performClick();
		started("battery saver settings", i -> Settings.ACTION_BATTERY_SAVER_SETTINGS.equals(i.getAction()));
		assertFalse(AppUtils.isNoteEnabled("NOTE_POWERMD"));
		ed = editorFromMain(main, R.id.menu_add);
		ed.linkEdit.setText("http://127.0.0.1:9/n/b.bin");
		ed.findViewById(R.id.edit_adds).performClick();
		// The wait and the idle give a late start the chance to be recorded; the loop then takes
		// every recorded start and fails on any ANote.
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			assertFalse(ANote.class.getName().equals(next.getComponent().getClassName()));

		// the share list of a finished item sends its file
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "org.example.share";
		target.activityInfo.name = "org.example.share.Send";
		target.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		target.activityInfo.applicationInfo.packageName = "org.example.share";
		target.nonLocalizedLabel = "Sender";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), target);
		DownloadItem2 done = DownloadList.findByName("a.bin");
		// The finished item is given a file in the download folder, which the share must send.
		done.path = Pref.downloadDirs + "/a.bin";
		done.showNote();
		ANote share = start(ANote.class, started(ANote.class));
		assertTrue(shown(share).contains("Sender"));
		ListView targets = share.findViewById(R.id.dialog_list);
		// Clicking the only target closes the note and sends ACTION_SEND to that component, with
		// the file path as EXTRA_STREAM.
		targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
		assertTrue(share.isFinishing());
		Intent sent = started("share", i -> Intent.ACTION_SEND.equals(i.getAction()));
		assertEquals("org.example.share.Send", sent.getComponent().getClassName());
		assertEquals(Uri.parse(Pref.downloadDirs + "/a.bin"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
