/*
 * Tests the app's scheduler and its handling of system events under Robolectric. Each test sets
 * preferences, saves link records and starts the Back service through ServiceTest's shared
 * helpers. It then fires alarms or broadcasts and checks download states, held locks and scheduled
 * alarms. The static helpers search the shadow AlarmManager, read AppUtils' private lock fields by
 * reflection, and fake battery and Wi-Fi broadcasts. Each broadcast is followed by a pump of the
 * main looper, so receivers have run before the next assertion. Setup clears statics with fresh(),
 * and teardown ends the service and its download threads with stop(), so every test starts from
 * the same state.
 */
package com.dv.get;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.dv.get.all.ReceiverPlan;
import com.dv.get.download.DownloadItem2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Calendar;

import static com.dv.get.ServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The scheduler's alarms and actions, and the system events Deep acts on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleTest {

	/**
	 * Every test begins from cleared statics, since one Robolectric process runs the whole class.
	 */
	@Before
	public void setUp() throws Exception { fresh(); }

	/**
	 * Destroys the service and waits for its download threads, so no loop carries into the next
	 * test.
	 */
	@After
	public void tearDown() throws Exception { stop(); }

	/**
	 * Shadow of the system AlarmManager, whose list of scheduled alarms the tests search.
	 */
	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** The scheduled alarm that sends this action for the item of this name (null: for all), or null. */
	static ShadowAlarmManager.ScheduledAlarm alarm(String action, String name) {
		// Scans the scheduled alarms in list order and returns the first match; an alarm without a
		// PendingIntent is skipped.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			// The shadow PendingIntent keeps the Intent it was built with, and that Intent carries
			// the action and the item name.
			Intent sent = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
			// Objects.equals lets a null name match only intents without a name extra, so a null
			// name finds the global schedule's alarm and not an item's.
			if (sent != null && action.equals(sent.getAction()) && java.util.Objects.equals(name, sent.getStringExtra("name"))) return a;
		}
		return null;
	}

	/**
	 * The global alarm for this action, the one that carries no item name.
	 */
	static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		return alarm(action, null);
	}

	static boolean wifiHeld() throws Exception {
		// The lock is a private static of AppUtils, so it is read by reflection; fresh() sets it
		// back to null between tests.
		Field f = AppUtils.class.getDeclaredField("wifiLock");
		f.setAccessible(true);
		WifiManager.WifiLock lock = (WifiManager.WifiLock) f.get(null);
		// A null field means the lock was never created, which counts as not held.
		return lock != null && lock.isHeld();
	}

	static boolean wakeHeld() throws Exception {
		// Reads the wake lock by reflection, as wifiHeld reads the Wi-Fi lock.
		Field f = AppUtils.class.getDeclaredField("wakeLock");
		f.setAccessible(true);
		android.os.PowerManager.WakeLock lock = (android.os.PowerManager.WakeLock) f.get(null);
		return lock != null && lock.isHeld();
	}


	static void battery(int level) throws Exception {
		// A scale of 100 makes the level a percent, so battery(10) reports 10%; send() pumps the
		// looper, so receivers have acted before it returns.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	static void wifi(boolean up) throws Exception {
		// Builds a Wi-Fi NetworkInfo that is CONNECTED or DISCONNECTED and marked available.
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// The connectivity shadow is updated before the broadcast, so code that asks for the
		// active network while handling it sees the same state as the extra.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
	}

	/** Back holds the network and power rules back for a moment after it starts; waits until they apply. */
	static void rulesApply(java.util.function.BooleanSupplier restored) throws Exception {
		// Pumps and polls for up to 5 s, and fails the test if the rule's preference never reads
		// as expected.
		waitFor(restored, 5000);
	}

	@Test
	public void startAndStopTimesSetTheAlarmsAndThePlanButtonTogglesThem() throws Exception {
		// Global schedule on, daily from 10:30 to 18:45, with the Alarm switch left unset.
		prefs("SCHD_FLAG", true, "SCHD_START", "10:30", "SCHD_STOP", "18:45");
		startBack(null);
		// Each pair is an action and the hour:minute its alarm must fire at.
		for (String[] want : new String[][] {{AppUtils.ACTION_PLANNING_START, "10:30"}, {AppUtils.ACTION_PLANNING_STOP, "18:45"}}) {
			ShadowAlarmManager.ScheduledAlarm a = alarm(want[0]);
			assertNotNull(want[0], a);
			Calendar at = Calendar.getInstance();
			// Calendar converts in the default time zone, so the check compares local clock time.
			at.setTimeInMillis(a.triggerAtTime);
			assertEquals(want[1], String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
			// The first trigger must lie ahead of now, whatever time of day the test runs.
			assertTrue(a.triggerAtTime > System.currentTimeMillis());
			// The alarm repeats once a day.
			assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
			// without the Alarm switch they do not wake the device
			assertEquals(AlarmManager.RTC, a.type);
		}
		// An explicit broadcast to ReceiverPlan acts as the plan button and switches the schedule
		// off.
		send(new Intent(app(), ReceiverPlan.class));
		// The in-memory flag and the stored preference must both go off, and both alarms must be
		// cancelled.
		assertFalse(Pref.schedFlag);
		assertFalse(AppUtils.isEnabled("SCHD_FLAG"));
		assertNull(alarm(AppUtils.ACTION_PLANNING_START));
		assertNull(alarm(AppUtils.ACTION_PLANNING_STOP));
	}

	@Test
	public void planningStartAndStopRunTheUnfinishedItemsWithTheHolds() throws Exception {
		// Mobile and Wi-Fi allowed, one run only (SCHD_REPE), exit when done (SCHD_EXIT), and 3
		// downloads at once, so both items can run together.
		prefs("SCHD_FLAG", true, "SCHD_MOBI", true, "SCHD_WIFI", true, "SCHD_REPE", true, "SCHD_EXIT", true, "DOWN_LOADS_3GWF", 3);
		try (Trickle server = new Trickle()) {
			// Rewriting the first of that run of zeros to 2 saves done.bin with state 2, which the
			// start alarm must leave alone.
			AppStart.saveLinks(rec(server.url("x.bin"), "x.bin", 3), rec(server.url("y.bin"), "y.bin", 3),
					rec(server.url("done.bin"), "done.bin", 3).replaceFirst("<l>0<l>0<l>0<l>0<l>0<l>0<l>", "<l>2<l>0<l>0<l>0<l>0<l>0<l>"));
			Back back = startBack(null);
			Pref.scheduleMobile = true; // the settings turn mobile data on for one run only (not kept)
			// Fires the start alarm's PendingIntent directly, as AlarmManager would at the set
			// time.
			alarm(AppUtils.ACTION_PLANNING_START).operation.send();
			// State 1 is running; both unfinished items start together.
			waitFor(() -> item("x.bin").state == 1 && item("y.bin").state == 1, 3000);
			assertEquals(2, item("done.bin").state);
			// The scheduled run holds both the Wi-Fi and the wake lock while it lasts.
			assertTrue(wifiHeld());
			assertTrue(wakeHeld());

			// The stop alarm stops both items (state 0) and releases both locks.
			alarm(AppUtils.ACTION_PLANNING_STOP).operation.send();
			waitFor(() -> item("x.bin").state == 0 && item("y.bin").state == 0, 3000);
			assertFalse(wifiHeld());
			assertFalse(wakeHeld());
			assertFalse(AppUtils.isEnabled("SCHD_FLAG")); // one run only, as SCHD_REPE says
			waitFor(() -> shadowOf(back).isStoppedBySelf(), 3000); // and the service ends, as SCHD_EXIT says
		}
	}

	@Test
	public void anItemWithItsOwnScheduleGetsItsOwnAlarms() throws Exception {
		try (Trickle server = new Trickle()) {
			// Two items with default limits; only mine.bin gets a schedule of its own.
			AppStart.saveLinks(rec(server.url("mine.bin"), "mine.bin"), rec(server.url("other.bin"), "other.bin"));
			startBack(null);
			DownloadItem2 mine = item("mine.bin");
			// its own schedule, as the editor saves it: on, 06:15 to 07:40, hold the network, wake the device
			mine.isVerified = mine.isQueued = mine.isSkipped = mine.isUpdated = true;
			// The item's title and subtitle fields carry its start and stop times.
			mine.title = "06:15";
			mine.subtitle = "07:40";
			// The per-item alarms are checked right after this call, so saving the list is what
			// arms them.
			AppUtils.saveList();
			// Item alarms carry the item's name, which sets them apart from the global ones.
			ShadowAlarmManager.ScheduledAlarm start = alarm(AppUtils.ACTION_PLANNING_START, "mine.bin");
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(start.triggerAtTime);
			assertEquals("06:15", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
			// RTC_WAKEUP here, unlike the global RTC alarms in the first test, because this item's
			// schedule wakes the device.
			assertEquals(AlarmManager.RTC_WAKEUP, start.type);
			// other.bin has no schedule of its own, so no alarm names it.
			assertNull(alarm(AppUtils.ACTION_PLANNING_START, "other.bin"));
			start.operation.send();
			waitFor(() -> mine.state == 1, 3000);
			// Only the named item runs; the other one stays stopped.
			assertEquals(0, item("other.bin").state);
			assertTrue(wifiHeld());
			alarm(AppUtils.ACTION_PLANNING_STOP, "mine.bin").operation.send();
			waitFor(() -> mine.state == 0, 3000);
			assertFalse(wifiHeld());
			// switched off, its alarms go
			mine.isQueued = false;
			// Clearing the on flag and saving again cancels the item's start alarm.
			AppUtils.saveList();
			assertNull(alarm(AppUtils.ACTION_PLANNING_START, "mine.bin"));
		}
	}

	@Test
	public void bootStartsTheServiceOnlyWhenSet() throws Exception {
		// Without SERV_AUTO, the boot broadcast ends the process and starts no service.
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertNull(shadowOf(app()).getNextStartedService());
		// With the auto-start setting, the same broadcast starts Back, and its loop then ticks.
		prefs("SERV_AUTO", true);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(Back.running);
		waitFor(() -> Back.tickCounter > 0, 3000);
	}

	@Test
	public void lowBatteryStopsDownloadsAndChargeResumesThem() throws Exception {
		// Downloads stop at 20% battery; 3 may run at once.
		prefs("POWR_STOP", 20, "DOWN_LOADS_3GWF", 3);
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("p.bin"), "p.bin"));
			// The broadcast is sticky, so the service finds the 10% level as soon as it registers
			// for battery changes.
			app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
			// pos -2 runs the list, as in ServiceTest's start-command test.
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", -2));
			AppStart.settle();
			DownloadItem2 p = item("p.bin");
			assertEquals(1, p.state); // the sticky low level met at start is only recorded
			// The power rule is held back for a moment after start, so this waits until
			// Pref.powerStop reads 20.
			rulesApply(() -> Pref.powerStop == 20);
			// 50% is above the limit, so nothing changes.
			battery(50);
			assertEquals(1, p.state);
			// At 10% the running item is stopped and marked as stopping.
			battery(10);
			assertEquals(0, p.state);
			assertTrue(p.isStopping);
			// Lets the stopped thread end before the level rises again.
			ended(p);
			battery(60);
			// At 60% the item runs again; p.checksum only serves as the failure message.
			assertEquals(p.checksum, 1, p.state);
		}
	}

	@Test
	public void chargerStartsAndStopsWhenSet() throws Exception {
		// Start downloads when a charger is connected and stop them when it is removed.
		prefs("POWR_AUTO", true);
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("c.bin"), "c.bin"));
			startBack(null);
			// Each state is checked right after its broadcast has been pumped: plugging in starts
			// c.bin, unplugging stops it.
			send(new Intent(Intent.ACTION_POWER_CONNECTED));
			assertEquals(1, item("c.bin").state);
			send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
			assertEquals(0, item("c.bin").state);
		}
	}

	@Test
	public void wifiOnlyDownloadsPauseWithoutWifiAndResumeWithIt() throws Exception {
		// Downloads are allowed only on Wi-Fi, which is up before the service starts.
		prefs("WIFI_FLAG", true);
		wifi(true);
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("w.bin"), "w.bin"));
			// pos 0 starts the first item only.
			startBack(new Intent(app(), Back.class).putExtra("pos", 0));
			rulesApply(() -> Pref.wifiFlag);
			DownloadItem2 w = item("w.bin");
			assertEquals(1, w.state);
			// Losing Wi-Fi stops the item at once; regaining it starts the item again once its old
			// thread has ended.
			wifi(false);
			assertEquals(0, w.state);
			ended(w);
			wifi(true);
			assertEquals(1, w.state);
		}
	}

	@Test
	public void largeFilesPauseWithoutWifiAndSmallOnesGoOn() throws Exception {
		// LARGE_FLAG 1 holds large files back when off Wi-Fi; 3 downloads may run at once, so both
		// items run.
		prefs("LARGE_FLAG", 1, "DOWN_LOADS_3GWF", 3);
		wifi(true);
		try (Trickle server = new Trickle()) {
			// Trickle reports large.bin as 50,000,000 bytes and small.bin as 1,000,000.
			AppStart.saveLinks(rec(server.url("large.bin"), "large.bin", 3), rec(server.url("small.bin"), "small.bin", 3));
			startBack(new Intent(app(), Back.class).putExtra("pos", -2));
			rulesApply(() -> Pref.largeFlag == 1);
			DownloadItem2 large = item("large.bin"), small = item("small.bin");
			// states() lists every item's state, status and queue position as the failure message.
			assertNotNull(states(), large);
			// The size rule can only tell the two apart once both responses have given their total
			// sizes.
			waitFor(() -> large.totalSize != 0 && small.totalSize != 0, 3000);
			// Off Wi-Fi, only the large file pauses.
			wifi(false);
			assertEquals(0, large.state);
			assertEquals(1, small.state);
			ended(large);
			wifi(true);
			assertEquals(1, large.state);
		}
	}

	@Test
	public void heldDownloadsNotificationsNameWhatTheyWaitFor() throws Exception {
		// Battery limit 20%, a notification for each download, and 3 downloads at once.
		prefs("POWR_STOP", 20, "NOTE_FLAG", true, "DOWN_LOADS_3GWF", 3);
		// Wi-Fi is off and the sticky level is 10%, so each item is held: b.bin by the charger
		// rule, w.bin by Wi-Fi.
		wifi(false);
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("b.bin"), "b.bin"), rec(server.url("w.bin"), "w.bin"));
			app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
			startBack(null);
			rulesApply(() -> Pref.powerStop == 20);
			DownloadItem2 w = item("w.bin");
			w.isShared = w.isNotified = true; // the editor's Wi-Fi only
			// The list starts only after w.bin's flags are set, so w.bin waits for Wi-Fi and does
			// not run.
			AppUtils.startService(new Intent(app(), Back.class).putExtra("pos", -2));
			for (DownloadItem2 d : new DownloadItem2[] {item("b.bin"), w}) {
				// Each held item's notification title names what it waits for; the leading space
				// is part of the title.
				String want = d == w ? " waiting for Wi-Fi" : " waiting for a charger";
				waitFor(() -> {
					// Per-download notifications are keyed by the item's serial.
					android.app.Notification n = shadowOf(AppUtils.notificationManager).getNotification(d.serial);
					return n != null && want.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
				}, 5000);
				// A held item still has state 1.
				assertEquals(1, d.state);
			}
		}
	}

	@Test
	public void theEditorsScheduleSwitchesArmAndDisarmTheAlarms() throws Exception {
		// Opens the editor from the main screen's add menu, then opens its schedule dialog.
		AEditor ed = EditorTest.editorFromMain(AppStart.launch(), com.dv.adm2.R.id.menu_add);
		ed.findViewById(com.dv.adm2.R.id.fine_plan_edit).performClick();
		android.app.Dialog plan = EditorTest.latest();
		((android.widget.CheckBox) EditorTest.find(plan, com.dv.adm2.R.id.scheck3)).performClick();
		// Ticking scheck3 turns the global schedule on and arms its start alarm.
		assertTrue(AppUtils.isEnabled("SCHD_FLAG"));
		assertNotNull(alarm(AppUtils.ACTION_PLANNING_START));
		// giving the global schedule up for the item's own turns it off, alarms and all
		((android.widget.CheckBox) EditorTest.find(plan, com.dv.adm2.R.id.scheck0)).performClick();
		assertFalse(Pref.schedFlag);
		assertNull(alarm(AppUtils.ACTION_PLANNING_START));
	}
}
