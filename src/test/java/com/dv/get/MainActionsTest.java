/*
 * Exercises what the main screen does with items, using MainListTest helpers. launchWith starts
 * Main with given records, select long-clicks rows on the shown page, and action runs an
 * action-mode item. nextActivity polls for the activity the app starts from a thread, and
 * AppStart.settle lets posted and background work run. The tests cover open, properties, edit and
 * share; reordering, removal and downloading again; start and stop; the drawer's bars and toggles
 * that write Pref and the preferences; and import and export of a link list file. They end with
 * the word placeholders drawn on the image buttons. Shared statics such as Main.editSelection and
 * Pref fields pass state to the screens Main starts, so many checks read them right after a click.
 */
package com.dv.get;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.dv.get.MainListTest.action;
import static com.dv.get.MainListTest.launchWith;
import static com.dv.get.MainListTest.names;
import static com.dv.get.MainListTest.rec;
import static com.dv.get.MainListTest.shown;
import static com.dv.get.MainListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main screen does with items and settings: item actions, dialogs, drawers, menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActionsTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The next activity started; AppUtils.startActivity starts it from a thread. */
	static Intent nextActivity() throws Exception {
		Intent intent = null;
		// Up to 60 tries 50 ms apart, about three seconds, running the main looper each time. It
		// returns null if nothing started, and the caller's next call on that null then throws
		// NullPointerException.
		for (int i = 0; i < 60 && (intent = shadowOf(app()).getNextStartedActivity()) == null; i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return intent;
	}

	static void select(Main main, int... rows) throws Exception {
		// Shows the full page first, because rows are picked by child index among the laid-out
		// rows.
		shown(main, Main.fullMode);
		// Each long click adds that row to the selection.
		for (int row : rows) Main.pages[Main.fullMode].recycler.getChildAt(row).performLongClick();
		AppStart.settle();
	}

	/** A finished item whose file is in the app's files folder. */
	static String doneRec(String name, String content) throws Exception {
		// The file is written so that it exists with the length the record states.
		File file = new File(app().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes());
		}
		// The record has state 2 and both sizes equal to the content length. Every
		// "/sdcard/Download" in it is replaced by the written file's path.
		return rec(name, 2, content.length(), content.length(), 0).replace("/sdcard/Download", file.getPath());
	}

	@Test
	public void openPropertiesEditAndShare() throws Exception {
		Main main = launchWith(doneRec("done.txt", "hello"), rec("wait.bin", 0, 10, 0, 0));
		// an app that takes ACTION_SEND, for the share submenu
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "org.example.share";
		target.activityInfo.name = "org.example.share.Send";
		target.activityInfo.applicationInfo = app().getApplicationInfo();
		target.nonLocalizedLabel = "Share here";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), target);
		// Page 1 holds the finished item and page 0 the waiting one.
		main.viewPager.setCurrentItem(1);
		// a tap on a finished item opens its file through the file provider
		shown(main, 1);
		Main.pages[1].recycler.getChildAt(0).performClick();
		Intent view = nextActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content", view.getData().getScheme());
		// The file is offered as a content URI under the app's file provider authority, not as a
		// file URI.
		assertEquals("com.dv.adm2.fileprovider", view.getData().getAuthority());
		assertTrue(view.getData().getPath().endsWith("done.txt"));
		// the same from the selection's menu
		select(main, 0);
		action(main, R.id.menu_open);
		assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
		// properties and edit get the selection
		select(main, 0);
		action(main, R.id.menu_prop);
		assertEquals(AProp.class.getName(), nextActivity().getComponent().getClassName());
		// Main.editSelection is how the selection reaches the screen Main starts.
		assertEquals(Arrays.asList("done.txt"), names(Main.editSelection));
		main.viewPager.setCurrentItem(0);
		select(main, 0);
		action(main, R.id.menu_edit);
		assertEquals(AEditor.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals(Arrays.asList("wait.bin"), names(Main.editSelection));
		main.viewPager.setCurrentItem(1);
		select(main, 0);
		android.view.SubMenu share = main.actionMode.getMenu().findItem(R.id.menu_share).getSubMenu();
		android.view.MenuItem here = null;
		for (int i = 0; i < share.size(); i++)
			if ("Share here".equals(share.getItem(i).getTitle().toString())) here = share.getItem(i);
		// performIdentifierAction runs the submenu item as if it had been tapped.
		share.performIdentifierAction(here.getItemId(), 0);
		AppStart.settle();
		Intent send = nextActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("org.example.share.Send", send.getComponent().getClassName());
		// one file goes as the single stream ACTION_SEND carries
		assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("done.txt"));
	}

	@Test
	public void moveRemoveAndDownloadAgain() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0), rec("b.bin", 0, 1, 0, 0), rec("c.bin", 0, 1, 0, 0),
				rec("d.bin", 0, 1, 0, 0), doneRec("e.txt", "12345"));
		select(main, 2);
		// c.bin moves one place up, then to the start, then one place down, then to the end:
		// a,c,b,d, then c,a,b,d, then a,c,b,d, then a,b,d,c.
		action(main, R.id.menu_up);
		assertEquals(Arrays.asList("a.bin", "c.bin", "b.bin", "d.bin"), shown(main, 0));
		action(main, R.id.menu_begin);
		assertEquals(Arrays.asList("c.bin", "a.bin", "b.bin", "d.bin"), shown(main, 0));
		action(main, R.id.menu_down);
		assertEquals(Arrays.asList("a.bin", "c.bin", "b.bin", "d.bin"), shown(main, 0));
		action(main, R.id.menu_theend);
		assertEquals(Arrays.asList("a.bin", "b.bin", "d.bin", "c.bin"), shown(main, 0));
		main.clearSelection();
		// remove, dialog 1: OK drops the selection from the list and the database
		select(main, 0, 1);
		// with the list button on, the button is the remove action
		main.actionButton.performClick();
		AppStart.settle();
		// The message shows the selected count over the page's count: 2 of 4.
		assertEquals("2/4", ((TextView) main.dialog.findViewById(R.id.dialog_mess)).getText().toString());
		main.dialog.findViewById(R.id.dialog_okay).performClick();
		// The sleep gives the removal's background work time to finish.
		Thread.sleep(300);
		assertEquals(Arrays.asList("d.bin", "c.bin"), shown(main, 0));
		assertFalse(main.dialog != null && main.dialog.isShowing());
		// the second button drops the whole page
		select(main, 0);
		// with the list button on, the button is the remove action
		main.actionButton.performClick();
		AppStart.settle();
		// The dialog's second button removes every item on the page, not just the selection.
		main.dialog.findViewById(R.id.dialog_load).performClick();
		assertEquals(0, shown(main, 0).size());
		// the selection ends with it, and the button adds again
		assertNull(main.actionMode);
		// The tag true marks the round button as the add action again.
		assertEquals(true, main.actionButton.getTag());
		// Only e.txt, on the other page, is left.
		assertEquals(Arrays.asList("e.txt"), names(DownloadList.snapshot()));
		// download again, dialog 2: the file goes and the counters restart
		main.viewPager.setCurrentItem(1);
		select(main, 0);
		action(main, R.id.menu_anew);
		// Downloading again asks for confirmation with the s397 text.
		assertEquals(AppUtils.getString(R.string.s397), ((TextView) main.dialog.findViewById(R.id.dialog_mess)).getText().toString());
		main.dialog.findViewById(R.id.dialog_okay).performClick();
		AppStart.settle();
		DownloadItem2 item = DownloadList.getAt(0);
		// the old file is gone (the new start may have made an empty one)
		File file = new File(item.getFilePath());
		// Either the file is gone or the restart has left an empty one.
		assertTrue(!file.exists() || file.length() == 0);
		assertEquals(0, item.downloaded);
		assertTrue(item.state != 2);
	}

	@Test
	public void addAfterPropertiesClosedWithBackOpensAnEmptyEditor() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0));
		select(main, 0);
		action(main, R.id.menu_prop);
		// setup runs the properties screen through its whole lifecycle before back is pressed.
		AProp prop = Robolectric.buildActivity(AProp.class, nextActivity()).setup().get();
		prop.onBackPressed();
		AppStart.settle();
		assertTrue(prop.isFinishing());
		// the round button's add opens the editor on no item (AEditor takes Main.editSelection)
		main.actionButton.performClick();
		AppStart.settle();
		assertEquals(AEditor.class.getName(), nextActivity().getComponent().getClassName());
		// The selection is cleared, so the editor opens on no item.
		assertNull(Main.editSelection);
	}

	@Test
	public void startFromSelectionWithTheDrawersSettingsAndStats() throws Exception {
		try (TestServer server = new TestServer()) {
			server.serve("/one.bin", TestServer.data(50000));
			server.serve("/two.bin", TestServer.data(60000));
			File dir = app().getExternalFilesDir(null);
			// The records point at the server's URLs and at files in the external files folder.
			Main main = launchWith(rec("one.bin", 0, 0, 0, 0).replace("http://127.0.0.1/one.bin", server.url("/one.bin"))
					.replace("/sdcard/Download", dir + "/one.bin"),
					rec("two.bin", 0, 0, 0, 0).replace("http://127.0.0.1/two.bin", server.url("/two.bin"))
					.replace("/sdcard/Download", dir + "/two.bin"));
			// the right drawer's bars and toggles write what the engine reads
			main.drawerLayout.openDrawer(Gravity.RIGHT);
			AppStart.settle();
			assertEquals(View.VISIBLE, main.itemS213.getVisibility());
			// One listener serves all three bars. onStopTrackingTouch is called by hand because
			// setProgress does not call it.
			SeekBar.OnSeekBarChangeListener bars = shadowOf(main.threadsBar).getOnSeekBarChangeListener();
			main.threadsBar.setProgress(1);
			bars.onStopTrackingTouch(main.threadsBar);
			// Threads progress 1 reads back as 2, loads progress 0 as 1, and speed progress 100 as
			// 116.
			assertEquals(2, Pref.getThreads());
			main.loadsBar.setProgress(0);
			bars.onStopTrackingTouch(main.loadsBar);
			assertEquals(1, Pref.getLoads());
			main.speedBar.setProgress(100);
			bars.onStopTrackingTouch(main.speedBar);
			assertEquals(116, Pref.getSpeed());
			// the service puts its start-up flags back 900 ms after it starts (SettingsRestoreThread)
			Thread.sleep(1200);
			boolean wifi = Pref.wifiFlag;
			tap(main, R.id.wifiCheck);
			assertEquals(!wifi, Pref.wifiFlag);
			assertEquals(!wifi, AppUtils.isEnabled("WIFI_FLAG"));
			// The second tap restores the Wi-Fi flag for later tests.
			tap(main, R.id.wifiCheck);
			// the graph row shows the stats graph
			tap(main, R.id.rightGraph);
			assertTrue(AppUtils.isEnabled("SGRAPH"));
			assertEquals(View.VISIBLE, main.graphView1.getVisibility());
			AppStart.screenshot(main, new File(System.getProperty("java.io.tmpdir"), "main-right.png"));
			main.drawerLayout.closeDrawer(Gravity.RIGHT);
			// start both: the selection goes to the service
			select(main, 0, 1);
			action(main, R.id.menu_start);
			// the service took the selection
			assertEquals(null, Main.editSelection);
			// Up to ten settles, until no item of type 0 is left.
			for (int i = 0; i < 10 && DownloadList.countOfType(0) != 0; i++) {
				AppStart.settle();
			}
			assertEquals(0, DownloadList.countOfType(0));
			assertEquals(View.VISIBLE, main.graphView1.getVisibility());
		}
	}

	@Test
	public void stopPutsTheSelectionBack() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0));
		DownloadItem2 item = DownloadList.getAt(0);
		// State 3 is set directly, and stop is expected to put it back to 0.
		item.state = 3;
		select(main, 0);
		action(main, R.id.menu_stop);
		assertEquals(0, item.state);
	}

	/** A tap on a queued row offers to start that item, and starts it alone in the folder the user chose. */
	@Test
	public void aRowStartsItsItemInTheChosenFolder() throws Exception {
		try (TestServer server = new TestServer()) {
			server.serve("/one.bin", TestServer.data(50000));
			File chosen = app().getExternalFilesDir("chosen");
			// DOWN_DIRS is committed before launch, and the record's folder is emptied so the item
			// takes the chosen folder.
			PrefScreenTest.prefs().edit().putString("DOWN_DIRS", chosen.getPath()).commit();
			Main main = launchWith(rec("one.bin", 0, 0, 0, 0).replace("http://127.0.0.1/one.bin", server.url("/one.bin")).replace("/sdcard/Download", ""));
			shown(main, 0);
			Main.pages[0].recycler.getChildAt(0).performClick();
			AppStart.settle();
			// The dialog's texts in view order: title, name, then the three buttons.
			assertEquals(Arrays.asList("Start", "one.bin", "Restart", "Start", "Cancel"), AppStart.texts(main.dialog.getWindow().getDecorView()));
			main.dialog.findViewById(R.id.dialog_okay).performClick();
			DownloadItem2 item = DownloadList.getAt(0);
			// Waits up to five seconds for state 2.
			for (int i = 0; i < 50 && item.state != 2; i++) { Thread.sleep(100); AppStart.settle(); }
			assertEquals(2, item.state);
			// The file lands in the chosen folder, and the preference still holds that folder.
			assertEquals(new File(chosen, "one.bin").getPath(), item.path);
			assertEquals(chosen.getPath(), AppUtils.getPrefString("DOWN_DIRS", ""));
		}
	}

	@Test
	public void bottomBarMovesAndRemoveTakesTheFiles() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0), rec("b.bin", 0, 1, 0, 0), rec("c.bin", 0, 1, 0, 0), doneRec("e.txt", "12345"));
		// without the list button, a phone's selection has the bottom bar
		Pref.listButton = false;
		select(main, 2);
		assertEquals(View.VISIBLE, main.bottomBar.getVisibility());
		tap(main, R.id.contex_up);
		assertEquals(Arrays.asList("a.bin", "c.bin", "b.bin"), shown(main, 0));
		tap(main, R.id.contex_down);
		assertEquals(Arrays.asList("a.bin", "b.bin", "c.bin"), shown(main, 0));
		main.clearSelection();
		// remove, dialog 1: its third button removes the items with their files
		main.viewPager.setCurrentItem(1);
		File file = new File(DownloadList.findByName("e.txt").getFilePath());
		select(main, 0);
		action(main, R.id.menu_remove);
		// The third button removes the item and deletes its file.
		main.dialog.findViewById(R.id.dialog_add1).performClick();
		for (int i = 0; i < 40 && DownloadList.findByName("e.txt") != null; i++) {
			Thread.sleep(50);
			AppStart.settle();
		}
		assertNull(DownloadList.findByName("e.txt"));
		assertFalse(file.exists());
		// The three waiting items stay.
		assertEquals(3, DownloadList.snapshot().size());
	}

	@Test
	public void importLinkList() throws Exception {
		try (TestServer server = new TestServer()) {
			server.serve("/big.zip", TestServer.data(3000));
			server.serve("/small.txt", TestServer.data(10));
			File list = new File(app().getFilesDir(), "links.txt");
			try (FileOutputStream out = new FileOutputStream(list)) {
				// Four lines: big.zip; small.txt with <info> naming it notes.txt; the link of the
				// item already in the list; and another link whose name is also old.bin.
				out.write((server.url("/big.zip") + "\n" + server.url("/small.txt") + "<info>notes.txt\nhttp://127.0.0.1/old.bin\nhttp://127.0.0.1/copy/old.bin\n").getBytes());
			}
			Main main = launchWith(rec("old.bin", 0, 1, 0, 0));
			// An empty Uri makes the import read the plain file path.
			Pref.dataImport0 = list.getPath();
			Pref.dataImport0Uri = "";
			shadowOf(main).clickMenuItem(R.id.menu_list);
			// Up to about one second for the list loader to appear.
			for (int i = 0; i < 20 && main.listLoader == null; i++) {
				Thread.sleep(50);
				AppStart.settle();
			}
			Main.ImportDialog dialog = main.adapter.dialog;
			// a known link is left out; a known name is dropped on request
			assertEquals(Arrays.asList("big.zip", "notes.txt", "old.bin"), names(dialog.items));
			main.dialog.findViewById(R.id.dialog_add1).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(AppUtils.getString(R.string.s075), ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList("big.zip", "notes.txt"), names(dialog.items));
			// probe the sizes, one link after the other
			main.dialog.findViewById(R.id.dialog_load).performClick();
			for (int i = 0; i < 30 && (Main.contextList != null || Main.contextItem != null); i++) AppStart.settle();
			assertEquals(3000, dialog.items.get(0).totalSize);
			assertEquals(10, dialog.items.get(1).totalSize);
			// sort the rows by size, smallest first
			android.app.Dialog rows = main.dialog;
			rows.findViewById(R.id.dialog_add2).performClick();
			AppStart.settle();
			ListView orders = EditorTest.first(dialog.sortDialog.getWindow().getDecorView(), ListView.class);
			assertEquals("Size, small first", orders.getAdapter().getItem(2));
			// Position 2 is "Size, small first", so the 10-byte item moves ahead of the 3000-byte
			// one.
			orders.performItemClick(null, 2, 2);
			AppStart.settle();
			assertEquals(Arrays.asList("notes.txt", "big.zip"), names(dialog.items));
			// rename a row and add the checked ones
			ListView shownRows = rows.findViewById(R.id.dialog_list);
			((android.widget.EditText) shownRows.getChildAt(1).findViewById(R.id.import_name)).setText("renamed.zip");
			// After the sort, row 0 is notes.txt. Unticking it disables it and drops the OK count
			// to 1.
			shownRows.getChildAt(0).findViewById(R.id.import_flag).performClick();
			assertFalse(dialog.items.get(0).isEnabled);
			assertEquals("OK (1)", ((TextView) rows.findViewById(R.id.dialog_okay)).getText().toString());
			rows.findViewById(R.id.dialog_okay).performClick();
			AppStart.settle();
			assertEquals(AppUtils.getString(R.string.s359), ShadowToast.getTextOfLatestToast());
			// Only the ticked row is added, under its URL and with the name typed into the row.
			assertEquals("renamed.zip", DownloadList.findByKey(server.url("/big.zip")).fileName);
			assertTrue(DownloadList.findByKey(server.url("/small.txt")) == null);
		}
	}

	@Test
	public void linksFileAskedForBeforeImportAndExport() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0), rec("b.zip", 2, 1, 1, 0));
		// The download folder is the files folder, where Downloads.txt is the offered file.
		Pref.downloadDirs = app().getFilesDir().getPath();
		File offered = new File(Pref.downloadDirs, "Downloads.txt"), picked = new File(Pref.downloadDirs, "picked.txt");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write("http://127.0.0.1/new.bin\n".getBytes());
		}
		// no links file yet: Links offers one, and a document picked instead is imported
		shadowOf(main).clickMenuItem(R.id.menu_list);
		AppStart.settle();
		// With no links file set, the dialog shows the path it offers.
		assertEquals(offered.getPath(), ((TextView) main.dialog.findViewById(R.id.dialog_mess)).getText().toString());
		// This button opens the document picker instead of using the offered file.
		main.dialog.findViewById(R.id.dialog_load).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		// The picked document is imported, and its URI is kept in DATA_IMP0_URI.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		for (int i = 0; i < 20 && main.listLoader == null; i++) {
			Thread.sleep(50);
			AppStart.settle();
		}
		assertEquals(Arrays.asList("new.bin"), names(main.adapter.dialog.items));
		assertEquals(Uri.fromFile(picked).toString(), AppUtils.prefs().getString("DATA_IMP0_URI", ""));
		// none again: the export takes the offered file and writes it
		AppUtils.putString("DATA_IMP0_URI", Pref.dataImport0Uri = "");
		shadowOf(main).clickMenuItem(R.id.menu_filter);
		// Only filter2 is ticked, which selects the finished b.zip.
		filterBoxes(main, R.id.main_filter2);
		main.dialog.findViewById(R.id.main_filter_ok).performClick();
		AppStart.settle();
		main.dialog.findViewById(R.id.dialog_okay).performClick();
		for (int i = 0; i < 40 && !offered.exists(); i++) Thread.sleep(50);
		Thread.sleep(100);
		// The export path is saved as DATA_IMP0.
		assertEquals("http://127.0.0.1/b.zip\n", new String(java.nio.file.Files.readAllBytes(offered.toPath())));
		assertEquals(offered.getPath(), AppUtils.prefs().getString("DATA_IMP0", ""));
	}

	static void filterBoxes(Main main, int... ids) {
		for (int id : ids) main.dialog.findViewById(id).performClick();
	}

	/** OK of the export dialog, then the file's text once written. */
	static String exported(Main main, File out) throws Exception {
		// The old file is deleted first, so the wait below sees the new one.
		out.delete();
		main.dialog.findViewById(R.id.main_filter_ok).performClick();
		for (int i = 0; i < 40 && !out.exists(); i++) Thread.sleep(50);
		Thread.sleep(100);
		// The filter dialog is closed once the export is done.
		assertNull(main.dialog);
		return new String(java.nio.file.Files.readAllBytes(out.toPath()));
	}

	@Test
	public void filterDialogAndMenuItems() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0), rec("b.zip", 2, 1, 1, 0), rec("c.txt", 4, 1, 0, 0));
		File out = new File(app().getFilesDir(), "export.txt");
		Pref.dataImport0 = out.getPath();
		Pref.dataImport0Uri = "";
		// All export flags start off, so each click below turns one on.
		Pref.exprFlag1 = Pref.exprFlag2 = Pref.exprFlag3 = Pref.flag4 = false;
		// the export dialog's options choose the links written to the link list file
		shadowOf(main).clickMenuItem(R.id.menu_filter);
		filterBoxes(main, R.id.main_filter2, R.id.main_filter4);
		assertTrue(AppUtils.isEnabled("EXPR_FLAG2"));
		assertTrue(Pref.flag4);
		// Filters 2 and 4 export the finished item with "<info>" and its name. The second dialog
		// taps 2 and 4 again, turning them off, and 1 and 3 on, which exports a.bin and c.txt
		// without names.
		assertEquals("http://127.0.0.1/b.zip<info>b.zip\n", exported(main, out));
		shadowOf(main).clickMenuItem(R.id.menu_filter);
		filterBoxes(main, R.id.main_filter2, R.id.main_filter4, R.id.main_filter1, R.id.main_filter3);
		assertEquals("http://127.0.0.1/a.bin\nhttp://127.0.0.1/c.txt\n", exported(main, out));
		// browser and settings
		shadowOf(main).clickMenuItem(R.id.menu_brow);
		assertEquals(Web.class.getName(), nextActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.menu_pref);
		assertEquals(Pref.class.getName(), nextActivity().getComponent().getClassName());
		// the right drawer's app rows: site manager, about with its rating
		main.drawerLayout.openDrawer(Gravity.RIGHT);
		AppStart.settle();
		tap(main, R.id.itemS657);
		assertEquals(ASite.class.getName(), nextActivity().getComponent().getClassName());
		// with the other screen over it, the drawer closes
		main.onPause();
		AppStart.settle();
		assertFalse(main.drawerLayout.isDrawerOpen(Gravity.RIGHT));
		main.onResume();
		tap(main, R.id.itemS367);
		RatingBar rating = main.dialog.findViewById(R.id.main_about_rating);
		// A five-star rating shows the str03 toast and sets the rate limit to 9.
		rating.setRating(5);
		AppStart.settle();
		assertEquals(AppUtils.getString(R.string.str03), ShadowToast.getTextOfLatestToast());
		assertEquals(9, Pref.getRateLimit());
		// then the drawer offers the app's page in the store
		tap(main, R.id.rightEdit);
		assertEquals(View.VISIBLE, main.itemS368.getVisibility());
		tap(main, R.id.itemS368);
		// The row opens the app's store page by market URI.
		assertEquals("market://details?id=com.dv.adm2", nextActivity().getDataString());
		// exit: the service stops and the screen closes
		shadowOf(main).clickMenuItem(R.id.menu_exit);
		AppStart.settle();
		assertTrue(main.isFinishing());
		// Exit finishes the screen and stops the Back service.
		assertEquals(Back.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void drawerRowsOpenBrowserSettingsAndExit() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0));
		main.drawerLayout.openDrawer(Gravity.RIGHT);
		AppStart.settle();
		assertEquals(Arrays.asList("Browser", "All settings", "Exit app"), Arrays.asList(AppStart.texts(main.itemS672).get(0),
				AppStart.texts(main.itemS362).get(0), AppStart.texts(main.itemS381).get(0)));
		tap(main, R.id.itemS672);
		assertEquals(Web.class.getName(), nextActivity().getComponent().getClassName());
		tap(main, R.id.itemS362);
		assertEquals(Pref.class.getName(), nextActivity().getComponent().getClassName());
		tap(main, R.id.itemS381);
		assertTrue(main.isFinishing());
		assertEquals(Back.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		// a drawer left open holds the next test's list still
		main.drawerLayout.closeDrawer(Gravity.RIGHT);
		// Closing and settling leaves no open drawer behind.
		AppStart.settle();
	}

	/** The buttons without art show their word over the tints the app puts on them; the round button's follows its job. */
	@Test
	public void imageButtonsShowTheirWord() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0));
		// The round button reads "Add" with no selection and "Remove" once a row is selected.
		assertEquals("Add", word(main.actionButton));
		shadowOf(main).clickMenuItem(R.id.menu_add);
		AEditor editor = EditorTest.start(AEditor.class, nextActivity());
		AppStart.settle();
		assertEquals("Advanced", word(editor.findViewById(R.id.edit_pref)));
		select(main, 0);
		assertEquals("Remove", word(main.actionButton));
	}

	/** The word on a button's placeholder, once the button is seen drawing it (white or black letters). */
	static String word(View button) {
		// The button must already be laid out: createBitmap throws IllegalArgumentException for a
		// width or height of 0.
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		button.draw(new android.graphics.Canvas(shot));
		int letters = 0;
		for (int x = 0; x < shot.getWidth(); x++)
			for (int y = 0; y < shot.getHeight(); y++)
				if (shot.getPixel(x, y) == 0xFFFFFFFF || shot.getPixel(x, y) == 0xFF000000) letters++;
		assertTrue("no word drawn: " + letters, letters > 20);
		// The word is read from the WordDrawable; a different drawable makes the cast throw
		// ClassCastException.
		return ((WordDrawable) ((android.widget.ImageView) button).getDrawable()).word;
	}
}
