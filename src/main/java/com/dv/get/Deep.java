/*
 * Serves as the home-screen widget and as the app's main broadcast receiver. onReceive handles
 * boot, battery level, charger and Wi-Fi changes by starting or stopping items from DownloadList.
 * It also redraws the widget on a timed action that reschedules itself, opens Main when the widget
 * is tapped, and runs planned start and stop actions for one named item or for the whole schedule.
 * The static wifiConnected and batteryLow flags keep the last seen state, so start and stop loops
 * run only on a change. Each entry point first sets AppUtils.appContext from the given context and
 * returns if it is still null.
 */
package com.dv.get;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.Date;

public class Deep extends AppWidgetProvider
{
	/**
	 * Last seen Wi-Fi state. It flips only when a broadcast reports connected or disconnected, so
	 * repeated broadcasts of one state do not re-run the loops.
	 */
	public static boolean wifiConnected = false;
	/**
	 * True when the last battery reading was above Pref.powerStop. Each new reading is compared
	 * with it to find a crossing in either direction.
	 */
	public static boolean batteryLow = false;


	/**
	 * Parallel arrays: widget slot i pairs the bar widgetBars[i] with the label widgetTexts[i],
	 * and their length of three caps the list drawn in onUpdate.
	 */
	private static int[] widgetBars = {R.id.widBar1, R.id.widBar2, R.id.widBar3};
	private static int[] widgetTexts = {R.id.widText1, R.id.widText2, R.id.widText3};



	@Override
	public void onDisabled(Context context) {

		// A broadcast can arrive before anything else has set the shared application context, so
		// it is taken from the incoming context.
		if (AppUtils.appContext == null) {
			if (context != null) {
				AppUtils.appContext = context.getApplicationContext();
			}
		}
		if (AppUtils.appContext == null) {
			return;
		}

		// Called when the last widget instance is removed: a running Back is reported as stopped
		// through AppUtils.setServiceRunning(false), and widgetEnabled is cleared.
		if (Back.running) {
			AppUtils.setServiceRunning(false);
		}
		AppUtils.widgetEnabled = false;

		super.onDisabled(context);
	}



	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		if (AppUtils.appContext == null) {
			if (context != null) {
				AppUtils.appContext = context.getApplicationContext();
			}
		}
		if (AppUtils.appContext == null) {
			return;
		}

		AppUtils.widgetEnabled = true;
		// Timers are restarted only while Back.running is true.
		if (Back.running) {
			AppUtils.restartTimers();
		}
	}




	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		if (AppUtils.appContext == null) {
			if (context != null) {
				AppUtils.appContext = context.getApplicationContext();
			}
		}
		if (AppUtils.appContext == null) {
			return;
		}
		if (context == null)
			return;

		// A partial wake lock keeps the CPU on while the broadcast is handled. If getting it
		// fails, wakeLock stays null and handling goes on without it, and the release at the end
		// checks for that.
		PowerManager.WakeLock wakeLock = null;
		try {
			PowerManager powerManager = (PowerManager) AppUtils.appContext.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dv.adm:wakelock");
			wakeLock.acquire();
		}
		catch (Throwable e) {
			wakeLock = null;
		}


		String action = intent.getAction();

		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {

			// With SERV_AUTO set, a boot starts the services and shows a notice; otherwise the
			// process kills itself.
			if (AppUtils.getFlag("SERV_AUTO")) {
				AppUtils.startServices(AppUtils.appContext);
				AppUtils.showNotice(R.string.s264, R.string.s265);
			}
			else {
				android.os.Process.killProcess(android.os.Process.myPid());

				try {
					if (wakeLock != null && wakeLock.isHeld()) {
						wakeLock.release();
					}
				}
				catch (Throwable e) {}

				Log.e(AppUtils.getString(R.string.app_main), "ADM KILLED");
				return;
			}
		}


		else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			boolean aboveStop = false;
			int pct = 0, max = 0;
			try {
				pct = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
				max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			}
			catch (Throwable e) {}

			// A zero scale would divide by zero, so the whole block is skipped. Missing extras
			// read as 100 of 100. Example: level 30 of scale 50 gives 30*100/50 = 60, so aboveStop is true
			// when powerStop is below 60.
			if (max != 0) {
				if (pct * 100 / max > Pref.powerStop) {
					aboveStop = true;
				}

				// A powerStop of 0 turns off the automatic stop and start, but batteryLow is still
				// kept in step below.
				if (Pref.powerStop != 0) {
					// Rising edge: the level has crossed above powerStop. With powerAutoStart on,
					// only category-0 items that the falling edge marked isStopping are restarted,
					// and the |= collects whether any start2 call succeeded, so one notice covers
					// them all.
					if (aboveStop && !batteryLow && Pref.powerAutoStart) {
						boolean started = false;
						batteryLow = true;

						for (DownloadItem2 d : DownloadList.getByCategory(0)) {
							if (d.isStopping) {
								started |= d.start2();
							}
						}
						if (started) {
							AppUtils.showNotice(R.string.s288, R.string.s743);
						}
					}
					else if (!aboveStop && batteryLow) {
						batteryLow = false;
						boolean stopped = false;

						// Falling edge: each kind-0 item is reset. isStopping keeps what
						// resetState returned for it, so a later rising edge restarts only those
						// items.
						for (DownloadItem2 d : DownloadList.getByKind(0)) {
							d.isStopping = d.resetState();
							stopped |= d.isStopping;
						}
						if (stopped) {
							AppUtils.showNotice(R.string.s294, R.string.s295);
						}
					}
				}

				// Keeps batteryLow equal to aboveStop even when nothing above ran, so the next crossing is
				// still detected.
				if (aboveStop && !batteryLow) {
					batteryLow = true;
				}
				else if (!aboveStop && batteryLow) {
					batteryLow = false;
				}
			}
		}

		else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			// With powerAuto on, plugging in starts all category-0 items and unplugging calls
			// refreshAll on the kind-0 items. Both show the same notice strings.
			if (Pref.powerAuto) {
				if (DownloadList.startAll(DownloadList.getByCategory(0))) {
					AppUtils.showNotice(R.string.s292, R.string.s297);
				}
			}
		}
		else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			if (Pref.powerAuto) {
				if (DownloadList.refreshAll(DownloadList.getByKind(0))) {
					AppUtils.showNotice(R.string.s292, R.string.s297);
				}
			}
		}


		else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// The two flags below can both be false in in-between states such as connecting. Then no branch
			// fires and wifiConnected is unchanged.
			NetworkInfo nw = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// disconnected also holds when the intent carries no network info
			boolean connected = (nw != null && nw.isConnected());
			boolean disconnected = (nw == null || nw.getState() == NetworkInfo.State.DISCONNECTED);

			// There are three modes. With neither wifiAuto nor wifiFlag set, only items over the
			// size limit are paused and resumed, and only when largeFlag is non-zero. Otherwise
			// wifiAuto starts or refreshes everything, while wifiAutoStart and wifiFlag restart or
			// stop the items marked in isStarted.
			if (!Pref.wifiAuto && !Pref.wifiFlag) {
				if (Pref.largeFlag != 0) {
					if (connected && !wifiConnected && Pref.largeAutoStart) {
						boolean started = false;
						wifiConnected = true;

						for (DownloadItem2 d : DownloadList.getByCategory(0)) {
							// Only items that the disconnect branch below marked isPausing, and
							// that are still over the size limit, are started again.
							if (d.isPausing) {
								if (d.isOverSizeLimit()) {
									started |= d.start2();
								}
							}
						}
						if (started) {
							AppUtils.showNotice(R.string.s288, R.string.s742);
						}
					}
					else if (disconnected && wifiConnected) {
						wifiConnected = false;
						boolean paused = false;

						for (DownloadItem2 d : DownloadList.getByKind(0)) {
							// && short-circuits, so resetState runs only for items over the size
							// limit, and isPausing is cleared for all other items.
							d.isPausing = d.isOverSizeLimit() && d.resetState();
							paused |= d.isPausing;
						}
						if (paused) {
							AppUtils.showNotice(R.string.s294, R.string.s731);
						}
					}
				}
			}
			else if (connected && !wifiConnected && (Pref.wifiAuto || Pref.wifiAutoStart)) {
				wifiConnected = true;

				if (Pref.wifiAuto) {
					if (DownloadList.startAll(DownloadList.getByCategory(0))) {
						AppUtils.showNotice(R.string.s292, R.string.s293);
					}
				}
				else {
					boolean started = false;
					for (DownloadItem2 d : DownloadList.getByCategory(0)) {
						// isStarted here holds what resetState returned in the disconnect branch
						// below, so a reconnect restarts only the items that branch stopped.
						if (d.isStarted) {
							started |= d.start2();
						}
					}
					if (started) {
						AppUtils.showNotice(R.string.s288, R.string.s742);
					}
				}
			}
			else if (disconnected && wifiConnected && (Pref.wifiAuto || Pref.wifiFlag)) {
				wifiConnected = false;

				if (Pref.wifiAuto) {
					if (DownloadList.refreshAll(DownloadList.getByKind(0))) {
						AppUtils.showNotice(R.string.s292, R.string.s293);
					}
				}
				else {
					boolean stopped = false;
					for (DownloadItem2 d : DownloadList.getByKind(0)) {
						d.isStarted = d.resetState();
						stopped |= d.isStarted;
					}
					if (stopped) {
						AppUtils.showNotice(R.string.s290, R.string.s291);
					}
				}
			}

			// Keeps wifiConnected in step when no branch above changed it, for example when every
			// automatic option is off.
			if (connected && !wifiConnected) {
				wifiConnected = true;
			}
			else if (disconnected && wifiConnected) {
				wifiConnected = false;
			}
		}


		// This check is not chained to the chain above, so the action is tested again here;
		// compareTo equal to 0 means an exact string match.
		if (action.compareTo(AppUtils.ACTION_WIDGET_UPDATE) == 0) {
			try {
				ComponentName widget = new ComponentName(AppUtils.appContext.getPackageName(), Deep.class.getName());
				AppWidgetManager widgetManager = AppWidgetManager.getInstance(AppUtils.appContext);
				onUpdate(context, widgetManager, widgetManager.getAppWidgetIds(widget));

				// After redrawing every instance, the same alarm is set again 1000 ms later, so
				// updates repeat about once a second while both the manager and the intent are
				// set.
				if (AppUtils.alarmManager != null && AppUtils.alarmIntent != null) {
					AppUtils.alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, AppUtils.alarmIntent);
				}
			}
			catch (Throwable e) {}
		}

		else if (action.compareTo("com.dv.get.ACTION_WIDGET_RECEIVER") == 0) {
			// The tap broadcast that onUpdate attaches to the widget layout opens Main.
			AppUtils.startIntent(new Intent(AppUtils.appContext, Main.class));
		}


		// A non-empty name extra targets one download. A missing or empty name means the whole
		// schedule, which runs only while schedFlag is set.
		if (action.compareTo(AppUtils.ACTION_PLANNING_START) == 0) {
			String item = intent.getStringExtra("name");

			if (item != null && item.length() != 0) {
				DownloadItem2 d = DownloadList.findByName(item);
				if (d != null) {
					d.start2();

					// The item's isSkipped and isCancelled flags decide whether the network hold
					// and the wake hold are turned on for it.
					if (d.isSkipped) {
						AppUtils.setNetworkHold(true);
					}
					if (d.isCancelled) {
						AppUtils.setWakeHold(true);
					}
				}
			}
			else if (Pref.schedFlag) {
				for (DownloadItem2 d : DownloadList.getByKind(0)) {
					if (d.state == 0 && !d.isVerified) {
						d.start2();
					}
				}
				if (Pref.scheduleMobile) {
					AppUtils.setNetworkHold(true);
				}
				if (Pref.schedWifi) {
					AppUtils.setWakeHold(true);
				}
			}
		}
		else if (action.compareTo(AppUtils.ACTION_PLANNING_STOP) == 0) {
			String item = intent.getStringExtra("name");

			if (item != null && item.length() != 0) {
				DownloadItem2 d = DownloadList.findByName(item);
				if (d != null) {
					d.resetState();

					if (d.isSeen) {
						d.isQueued = false;
					}
					// Holds are released only when no item counts as type 1 or type 3, so any
					// other such item keeps them in place.
					int running = DownloadList.countOfType(1) + DownloadList.countOfType(3);

					if (running == 0) {
						if (d.isSkipped) {
							AppUtils.setNetworkHold(false);
						}
						if (d.isCancelled) {
							AppUtils.setWakeHold(false);
						}
						if (d.isWaiting) {
							AppUtils.appRunning = false; // Exit: the service ends
						}
					}
				}
			}
			else if (Pref.schedFlag) {
				for (DownloadItem2 d : DownloadList.getByKind(0)) {
					if (d.state != 0 && !d.isVerified) {
						d.resetState();
					}
				}
				// When schedRepeat is set, a global stop clears schedFlag in memory and in
				// storage, so later global start actions do nothing.
				if (Pref.schedRepeat) {
					Pref.schedFlag = false;
					AppUtils.putFlag("SCHD_FLAG", false);
				}

				if (Pref.scheduleMobile) {
					AppUtils.setNetworkHold(false);
				}
				if (Pref.schedWifi) {
					AppUtils.setWakeHold(false);
				}
				if (Pref.schedExit) {
					AppUtils.appRunning = false; // Exit: the service ends
				}
			}
			// The status is refreshed after each stop action, whether named or global.
			AppUtils.refreshStatus();
		}

		// Releases the lock from the top of onReceive. The boot branch that kills the process
		// releases it on its own path before returning.
		try {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		catch (Throwable e) {}
	}




	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		if (AppUtils.appContext == null) {
			if (context != null) {
				AppUtils.appContext = context.getApplicationContext();
			}
		}
		if (AppUtils.appContext == null) {
			return;
		}
		if (context == null)
			return;

		// An empty id list is taken to mean no widgets are left, and it is handled like
		// onDisabled.
		if (appWidgetIds.length == 0) {
			onDisabled(context);
			return;
		}


		RemoteViews widgetView = new RemoteViews(AppUtils.appContext.getPackageName(), R.layout.back_widget);
		Intent launchIntent = new Intent(AppUtils.appContext, Deep.class).setAction("com.dv.get.ACTION_WIDGET_RECEIVER");
		// The tap comes back to onReceive as ACTION_WIDGET_RECEIVER.
		PendingIntent widgetIntent = PendingIntent.getBroadcast(AppUtils.appContext, 5, launchIntent, 0);
		widgetView.setOnClickPendingIntent(R.id.widLayout, widgetIntent);


		// All three slots are hidden first, so any slot the loop below does not fill stays hidden.
		for (int i = 0; i < 3; i++) {
			widgetView.setViewVisibility(widgetBars[i], View.GONE);
			widgetView.setViewVisibility(widgetTexts[i], View.GONE);
		}
		int n = 0;

		for (DownloadItem2 d : DownloadList.getByCategory(1)) {

			// Progress is scaled to 0..480. For example, 30 of 120 units downloaded gives
			// 30*480/120 = 120. The 480L makes the product long. An unknown size or a non-zero
			// status shows an empty bar with max 1.
			if (d.totalSize != 0 && d.status == 0) {
				widgetView.setProgressBar(widgetBars[n], 480, (int) (d.downloaded * 480L / d.totalSize), false);
			}
			else {
				widgetView.setProgressBar(widgetBars[n], 1, 0, false);
			}
			widgetView.setTextViewText(widgetTexts[n], d.fileName);
			widgetView.setViewVisibility(widgetBars[n], View.VISIBLE);
			widgetView.setViewVisibility(widgetTexts[n], View.VISIBLE);
			n++;

			if (n == 3) {
				break;
			}
		}

		// With no items shown, the schedule line (current time, start and stop) appears only while
		// Back runs and schedFlag is set; otherwise widFon is shown instead.
		if (n == 0) {
			if (!Back.running || !Pref.schedFlag) {
				widgetView.setViewVisibility(R.id.widSchd, View.GONE);
				widgetView.setViewVisibility(R.id.widFon, View.VISIBLE);
			}
			else {
				widgetView.setTextViewText(R.id.widSchd, AppUtils.dateFormat.format(new Date())
										 + "  |  " + Pref.scheduleStart + "  |  " + Pref.scheduleStop);
				widgetView.setViewVisibility(R.id.widSchd, View.VISIBLE);
				widgetView.setViewVisibility(R.id.widFon, View.GONE);
			}
		}
		else {
			widgetView.setViewVisibility(R.id.widSchd, View.GONE);
			widgetView.setViewVisibility(R.id.widFon, View.GONE);
		}

		// The same RemoteViews is pushed to each instance; a failure on one skips all the ids
		// after it.
		try {
			int i = 0;
			while (i < appWidgetIds.length) {
				appWidgetManager.updateAppWidget(appWidgetIds[i], widgetView);
				i++;
			}
		}
		catch (Throwable e) {}
	}
}
