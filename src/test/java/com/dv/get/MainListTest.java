/*
 * Robolectric tests that drive the main download screen through its pages, drawers, sorting,
 * search and selection, and check what the lists and counts then show. Each test calls launchWith,
 * which clears the app's statics, stores rec-built records, reloads them from the database and
 * starts the screen. The tests then click views, let the main looper settle, and read the visible
 * rows back by name. The screen's settings and filters are static fields, so they carry over from
 * one test to the next unless reset runs first.
 */
package com.dv.get;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browsing the main list: pages, list mode, the drawer's filters and counts, sorting, search, selection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainListTest {
	/**
	 * Milliseconds in one day, used to place creation and end times whole days back from now.
	 */
	static final long DAY = 86400000L;
	/**
	 * Never reset, so every record in the run gets a larger value than the one before; sort modes
	 * 0 and 1 follow this stored order.
	 */
	static int order;

	/** A record with a state, sizes and a creation time (days ago). */
	static String rec(String name, int state, long size, long done, int daysAgo) {
		// Builds one line of fields separated by "<l>": the name is used for both the URL's last
		// part and the file name, and done comes before size. The creation time lands one minute
		// after the exact day mark, so daysAgo 10 gives a time just under ten days old, and
		// daysAgo 0 a time one minute ahead of now.
		return "http://127.0.0.1/" + name + "<l>" + name + "<l>/sdcard/Download<l>" + state + "<l>" + done + "<l>" + size
				+ "<l>0<l>0<l>0<l><l><l><l>1<l>1<l>" + order++ + "<l><l>0<l>0<l><l>1<l><l>0<l><l>"
				+ (System.currentTimeMillis() - daysAgo * DAY + 60000) + "<l>0<l>0<l>-1";
	}

	/** The names the page's list shows, top to bottom. */
	static List<String> shown(Main main, int page) throws Exception {
		// Settles first so pending adapter changes are laid out before the rows are read.
		AppStart.settle();
		RecyclerView list = Main.pages[page].recycler;
		List<String> out = new ArrayList<>();
		// Only rows the RecyclerView has laid out as children are read, so a list longer than the
		// screen would come back cut short.
		for (int i = 0; i < list.getChildCount(); i++)
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.main_item_name)).getText().toString());
		return out;
	}

	static void tap(Main main, int id) throws Exception {
		// performClick returns true only when the view has a click listener, so this also checks
		// that the control is wired up.
		assertTrue(main.findViewById(id).performClick());
		AppStart.settle();
	}

	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The app's statics outlive a test, as a process outlives its screens: start each test afresh. */
	static void reset() {
		if (Main.current != null) {
			// the last test's screen stops listening, as a destroyed one would
			for (android.content.BroadcastReceiver r : Main.current.receivers)
				androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(Main.current).unregisterReceiver(r);
			// With no tick handler, the old screen stops scheduling the periodic redraws that
			// would touch this test's lists.
			Main.current.tickHandler = null;
		}
		Main.menuItems.clear();
		DownloadList.clearAll();
		AppUtils.appContext = AppUtils.context = org.robolectric.RuntimeEnvironment.getApplication();
		Pref.loadSettings();
		AppStart.services.clear();
		Main.oneMode = Main.twoMode = Main.fullMode = Main.sortMode = Main.dateFilter = 0;
		// Type 7 means no type filter: the footer tap goes back to it, and count7 shows the page's
		// full total.
		Main.typeFilter = 7;
		Main.searchText = null;
		Main.selectedItems.clear();
		Pref.listFlag = false;
	}

	static Main launchWith(String... records) throws Exception {
		reset();
		AppStart.saveLinks(records);
		// what the service does when the process starts, on this test's database
		java.lang.reflect.Field helper = com.dv.get.download.Database.class.getDeclaredField("linkDbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		com.dv.get.download.Database.loadLinks();
		return (Main) AppStart.launch();
	}

	@Test
	public void pagesTabsAndListMode() throws Exception {
		// States 0 go to the first page and states 2 and 4 to the second, so the second tab counts
		// 2.
		Main main = launchWith(rec("a.bin", 0, 100, 0, 0), rec("b.zip", 2, 200, 200, 0), rec("c.txt", 4, 300, 5, 0));
		assertEquals(Arrays.asList("a.bin"), shown(main, 0));
		assertTrue(main.tabLayout.getTabAt(1).getText().toString().endsWith("(2)"));
		// a swipe to the second page
		main.viewPager.setCurrentItem(1);
		assertEquals(Arrays.asList("b.zip", "c.txt"), shown(main, 1));
		// fullMode follows the page that was last swiped to.
		assertEquals(1, Main.fullMode);
		// list mode from the right drawer: the screen starts again, as after the settings switch,
		// and a redraw (a download's tick) before it has gone keeps its two pages
		main.drawerLayout.openDrawer(Gravity.RIGHT);
		main.findViewById(R.id.listCheck).performClick();
		// Lets the checkbox's work run before the redraw below, so the redraw hits a screen that
		// is already finishing.
		DownloadRunTest.idle(50);
		Main.refreshAllPanels();
		AppStart.settle();
		assertTrue(AppUtils.isEnabled("LIST_FLAG"));
		assertTrue(main.isFinishing());
		// A fresh launch stands in for the restart: in list mode a single ALL tab holds all three
		// records in stored order.
		main = (Main) AppStart.launch();
		assertEquals(1, main.tabLayout.getTabCount());
		assertEquals("ALL (3)", main.tabLayout.getTabAt(0).getText().toString());
		assertEquals(Arrays.asList("a.bin", "b.zip", "c.txt"), shown(main, 0));
		AppStart.screenshot(main, new File(System.getProperty("java.io.tmpdir"), "main-listmode.png"));
		// and off again: two pages
		tap(main, R.id.listCheck);
		assertTrue(main.isFinishing());
		assertEquals(2, ((Main) AppStart.launch()).tabLayout.getTabCount());
	}

	@Test
	public void stateTypeAndDateFiltersWithCounts() throws Exception {
		// The first page holds a.mp3 (today) and b.zip (10 days); the second holds c.zip (state 2)
		// and d.mp3 (state 4, 40 days).
		Main main = launchWith(rec("a.mp3", 0, 100, 0, 0), rec("b.zip", 0, 200, 0, 10), rec("c.zip", 2, 300, 300, 0),
				rec("d.mp3", 4, 300, 5, 40));
		main.drawerLayout.openDrawer(Gravity.LEFT);
		AppStart.settle();
		int zip = AppUtils.getFileType("b.zip");
		TextView[] typeCounts = {main.count0, main.count1, main.count2, main.count3, main.count4, main.count5, main.count6};
		// The counts cover the current page only: two items in total, and one zip, because c.zip
		// sits on the second page.
		assertEquals("2", main.count7.getText().toString());
		assertEquals("1", typeCounts[zip].getText().toString());
		// The footer stays hidden until a type filter is chosen.
		assertEquals(View.GONE, main.footer.getVisibility());
		// the page's state counts: all, stopped
		assertEquals("2", text(main, R.id.tabCount0));
		assertEquals("2", text(main, R.id.tabCount1));
		// the type filter: the toolbar shows the type's name, the list its items, the counts follow
		main.leftPanel.findViewWithTag("type:" + zip).performClick();
		AppStart.settle();
		// With the zip filter on, the stopped count drops from 2 to 1, because a.mp3 no longer
		// matches.
		assertEquals("1", text(main, R.id.tabCount1));
		assertEquals(AppUtils.fileTypes()[zip], main.getSupportActionBar().getTitle().toString());
		assertEquals(Arrays.asList("b.zip"), shown(main, 0));
		assertEquals(View.VISIBLE, main.footer.getVisibility());
		tap(main, R.id.footer);
		assertEquals(7, Main.typeFilter);
		// the date filter: created within a week
		assertEquals("1", text(main, R.id.dateCount7));
		assertEquals("2", text(main, R.id.dateCount31));
		tap(main, R.id.dateBtn7);
		assertEquals(Arrays.asList("a.mp3"), shown(main, 0));
		// Clears the date filter again, so the second page is checked without it.
		tap(main, R.id.dateBtn0);
		// the state filters of the second page: failed, then finished
		main.viewPager.setCurrentItem(1);
		AppStart.settle();
		assertEquals(View.VISIBLE, main.modeBtn3.getVisibility());
		assertEquals(View.GONE, main.modeBtn1.getVisibility());
		assertEquals("1", text(main, R.id.tabCount3));
		tap(main, R.id.modeBtn3);
		assertEquals(Arrays.asList("d.mp3"), shown(main, 1));
		tap(main, R.id.modeBtn4);
		assertEquals(Arrays.asList("c.zip"), shown(main, 1));
		assertEquals(4, Main.twoMode);
		// the first page keeps its own state filter
		assertEquals(0, Main.oneMode);
		AppStart.screenshot(main, new File(System.getProperty("java.io.tmpdir"), "main-left.png"));
	}

	@Test
	public void sortModesAndApplySort() throws Exception {
		// Creation days 3, 1 and 2 with sizes 300, 100 and 200 make every sort give a different
		// order; for example, newest first gives a.mp3 (1 day), c.bin (2), b.zip (3).
		Main main = launchWith(rec("b.zip", 0, 300, 0, 3), rec("a.mp3", 0, 100, 0, 1), rec("c.bin", 0, 200, 0, 2));
		String[][] orders = {
				{"b.zip", "a.mp3", "c.bin"}, // 0 as stored
				{"c.bin", "a.mp3", "b.zip"}, // 1 stored order reversed
				{"b.zip", "c.bin", "a.mp3"}, // 2 size, largest first
				{"a.mp3", "c.bin", "b.zip"}, // 3 size, smallest first
				{"c.bin", "b.zip", "a.mp3"}, // 4 name, Z to A
				{"a.mp3", "b.zip", "c.bin"}, // 5 name, A to Z
				{"a.mp3", "c.bin", "b.zip"}, // 6 newest first
				{"b.zip", "c.bin", "a.mp3"}, // 7 oldest first
		};
		// the drawer's labels: an arrow down sorts from the largest (newest, last) down
		String[] labels = {"Manual", "Time \u2191", "Size \u2193", "Size \u2191", "Name \u2193", "Name \u2191",
				"Date \u2193", "Date \u2191", "Type \u2193", "Type \u2191"};
		for (int mode = 0; mode < labels.length; mode++)
			assertEquals(labels[mode], text(main, main.getResources().getIdentifier("sortLabel" + mode, "id", main.getPackageName())));
		for (int mode = 0; mode < orders.length; mode++) {
			tap(main, main.getResources().getIdentifier("sortBtn" + mode, "id", main.getPackageName()));
			assertEquals("sort " + mode, Arrays.asList(orders[mode]), shown(main, 0));
		}
		// 8 and 9: by type, one way and the other
		int[] types = {AppUtils.getFileType("a.mp3"), AppUtils.getFileType("b.zip"), AppUtils.getFileType("c.bin")};
		tap(main, R.id.sortBtn8);
		List<String> down = shown(main, 0);
		tap(main, R.id.sortBtn9);
		List<String> up = shown(main, 0);
		// Type order is checked pair by pair rather than against a fixed list, so it holds
		// whatever numbers getFileType gives.
		for (int i = 1; i < 3; i++) {
			assertTrue(AppUtils.getFileType(down.get(i - 1)) >= AppUtils.getFileType(down.get(i)));
			assertTrue(AppUtils.getFileType(up.get(i - 1)) <= AppUtils.getFileType(up.get(i)));
		}
		// The mp3 and zip types differ, so at least one pair above compares two different types.
		assertTrue(types[0] != types[1]);
		// apply sort: the shown order becomes the list's own
		tap(main, R.id.sortBtn5);
		tap(main, R.id.main_sort);
		// Confirming the dialog stores the shown name order as the list's own and resets sortMode
		// to 0, so manual order now gives a.mp3, b.zip, c.bin.
		main.dialog.findViewById(R.id.dialog_okay).performClick();
		AppStart.settle();
		assertEquals(0, Main.sortMode);
		assertEquals(AppUtils.getString(R.string.s074), ShadowToast.getTextOfLatestToast());
		assertEquals("a.mp3", DownloadList.getAt(0).fileName);
		assertEquals(Arrays.asList("a.mp3", "b.zip", "c.bin"), shown(main, 0));
	}

	@Test
	public void searchByName() throws Exception {
		Main main = launchWith(rec("Holiday.mp4", 0, 100, 0, 0), rec("notes.txt", 0, 100, 0, 0), rec("HOLIDAY-2.mp4", 0, 100, 0, 0));
		Menu menu = ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu();
		MenuItem search = menu.findItem(R.id.menu_search);
		assertTrue(search.expandActionView());
		// While search is expanded, the settings item is hidden from the toolbar.
		assertFalse(menu.findItem(R.id.menu_pref).isVisible());
		((SearchView) search.getActionView()).setQuery("holi", false);
		assertEquals("holi", Main.searchText);
		// The match ignores case: "holi" finds both Holiday.mp4 and HOLIDAY-2.mp4 but not
		// notes.txt.
		assertEquals(Arrays.asList("Holiday.mp4", "HOLIDAY-2.mp4"), shown(main, 0));
		search.collapseActionView();
		assertNull(Main.searchText);
		assertEquals(3, shown(main, 0).size());
	}

	/** The rows show what the status-line switches choose, in the theme's colours; a failed row its error text. */
	@Test
	public void rowsFollowTheStatusLineSettingsAndColours() throws Exception {
		// Committed before launchWith, because reset calls Pref.loadSettings and the rows read the
		// switches from there.
		PrefScreenTest.prefs().edit().putBoolean("STAT_PROC", true).putBoolean("STAT_TIMEADD", false).putBoolean("STAT_NOTRESUME", true).commit();
		// a finished item (started a day before it ended), and one that failed with an error on a server that does not resume
		long ended = System.currentTimeMillis();
		// Swaps the record's last three fields so that it carries a start one day before the end,
		// and the end itself.
		Main main = launchWith(rec("done.zip", 2, 300, 300, 0).replace("<l>0<l>0<l>-1", "<l>" + (ended - DAY) + "<l>" + ended + "<l>-1"),
				rec("failed.txt", 4, 300, 30, 0).replace("<l><l>0<l>0<l><l>1<l>", "<l>Not enough space<l>1<l>0<l><l>1<l>"));
		main.viewPager.setCurrentItem(1);
		shown(main, 1);
		TextView done = Main.pages[1].recycler.getChildAt(0).findViewById(R.id.main_item_info);
		TextView failed = Main.pages[1].recycler.getChildAt(1).findViewById(R.id.main_item_info);
		assertEquals("300 B / 300 B; 100%; Ended " + java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT,
				java.text.DateFormat.SHORT).format(ended), done.getText().toString());
		assertEquals("Not enough space; 30 B / 300 B; 10%; no resume", failed.getText().toString());
		assertEquals(Pref.successColor, done.getCurrentTextColor());
		assertEquals(Pref.errorColor, failed.getCurrentTextColor());
	}

	@Test
	public void drawersOpenOneAtATimeAndRedrawOnRefresh() throws Exception {
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0));
		// on first start the drawers show their rows and groups
		main.drawerLayout.openDrawer(main.leftPanel, false);
		AppStart.settle();
		assertEquals(View.VISIBLE, main.row310.getVisibility());
		assertEquals(View.VISIBLE, main.leftGroup1.getVisibility());
		// While the left drawer is open, the right one is locked closed, so only one drawer can be
		// open at a time.
		assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(main.rightPanel));
		main.drawerLayout.closeDrawer(main.leftPanel, false);
		AppStart.settle();
		assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(main.rightPanel));
		main.drawerLayout.openDrawer(main.rightPanel, false);
		AppStart.settle();
		assertTrue(main.drawerLayout.isDrawerOpen(main.rightPanel));
		assertTrue(main.groupRight1.isShown());
		main.drawerLayout.closeDrawer(main.rightPanel);
		AppStart.settle();
		// an item added elsewhere: AppUtils.refreshUi redraws the counts
		new DownloadItem2("http://127.0.0.1/new.bin", "new.bin");
		AppUtils.refreshUi();
		AppStart.settle();
		assertEquals("2", main.count7.getText().toString());
		assertTrue(shown(main, 0).contains("new.bin"));
	}

	static void longTap(Main main, int row) {
		// Fails the test if the row has no long-click listener, because then selection would never
		// start.
		assertTrue(Main.pages[0].recycler.getChildAt(row).performLongClick());
	}

	static void action(Main main, int id) throws Exception {
		// Runs the menu item's action directly, without tapping the action bar.
		main.actionMode.getMenu().performIdentifierAction(id, 0);
		AppStart.settle();
	}

	@Test
	public void selectionAllIntervalInvert() throws Exception {
		// e.bin is finished, so it lands on the second page: the first page's selection counts out
		// of 4.
		Main main = launchWith(rec("a.bin", 0, 1, 0, 0), rec("b.bin", 0, 1, 0, 0), rec("c.bin", 0, 1, 0, 0),
				rec("d.bin", 0, 1, 0, 0), rec("e.bin", 2, 1, 1, 0));
		shown(main, 0);
		int[] before = new int[2], after = new int[2];
		main.findViewById(R.id.main_toolbar).getLocationOnScreen(before);
		longTap(main, 0);
		AppStart.settle();
		assertEquals("1/4", main.actionMode.getTitle().toString());
		// the selection's bar is drawn in the toolbar's place, which stays where it was
		main.findViewById(R.id.main_toolbar).getLocationOnScreen(after);
		assertEquals(before[1], after[1]);
		// a tap while selecting adds to the selection
		Main.pages[0].recycler.getChildAt(3).performClick();
		AppStart.settle();
		// Interval fills in everything between the first and last selected rows, a.bin to d.bin,
		// which gives 4/4.
		action(main, R.id.menu_interval);
		assertEquals("4/4", main.actionMode.getTitle().toString());
		// A tap on a row that is already selected removes it, leaving a.bin and d.bin.
		Main.pages[0].recycler.getChildAt(1).performClick();
		Main.pages[0].recycler.getChildAt(2).performClick();
		AppStart.settle();
		assertEquals(Arrays.asList("a.bin", "d.bin"), names(Main.selectedItems));
		action(main, R.id.menu_invert);
		assertEquals(Arrays.asList("b.bin", "c.bin"), names(Main.selectedItems));
		assertEquals("2/4", main.actionMode.getTitle().toString());
		action(main, R.id.menu_select);
		assertEquals(Arrays.asList("a.bin", "b.bin", "c.bin", "d.bin"), names(Main.selectedItems));
		AppStart.screenshot(main, new File(System.getProperty("java.io.tmpdir"), "main-selection.png"));
		// inverting everything leaves nothing: the mode ends
		action(main, R.id.menu_invert);
		assertNull(main.actionMode);
		assertEquals(0, Main.selectedItems.size());
	}

	static List<String> names(List<DownloadItem2> items) {
		List<String> out = new ArrayList<>();
		for (DownloadItem2 item : items) out.add(item.fileName);
		return out;
	}
}
