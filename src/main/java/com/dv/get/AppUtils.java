/*
 * Static helpers shared across the app, nearly all of which dereference appContext, so init or
 * setupActivity has to run before them. Preferences go through one SharedPreferences and are
 * written with commit. Toasts and messages are posted to the main looper, so any thread may call
 * them. Settings loading ends in onSettingsLoaded, which builds the notification channel and arms
 * the schedule and widget alarms. The link and file-name helpers build on one another: getHost,
 * getFileName, cleanFileName and extensionOf underlie the host lists, type detection and cache
 * names. The long tail of one-line methods forwards to these under the names other classes call.
 */
package com.dv.get;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.adm2.R;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.io.File;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's shared static helpers: context and preferences, strings and toasts, dialogs and view
 * styling, notifications, alarms, network and power state, file names and formatting.
 */
public class AppUtils {

	// ---- state ----
	public static Context appContext;
	/** Loop flag of the Back service; clearing it (exit, tile, stop-all) lets the service stop. */
	public static boolean appRunning = false;
	/**
	 * Set to true once restartTimers finds a placed widget. The field is only ever or-ed, so in
	 * the shown code it stays true for the rest of the process.
	 */
	public static boolean widgetEnabled = false;
	public static int idCounter = 0;
	/**
	 * The activity most recently passed to setupActivity, held until the next call replaces it.
	 */
	public static Activity currentActivity;
	/**
	 * The single player playSound uses. Each new sound releases and replaces it, and clearCaches
	 * releases it and sets it to null.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Turns a time into an underscore-led suffix of date and time digits. Locale.US keeps the
	 * digits ASCII whatever the device language.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.US);
	/**
	 * Pixel size of the display as read by setupActivity. Both stay 0 until then, which makes
	 * screenInches return 0.
	 */
	public static int screenWidth = 0, screenHeight = 0;
	/**
	 * Display density scale, with 1.0 as the baseline. Touch areas, elevations and the bar width
	 * multiply dp values by it.
	 */
	public static float density = 1.0F;
	/** Width in pixels of the stats graph's bar; set from the screen density in setupActivity. */
	public static float barWidth = 200.0F;
	/**
	 * The full scale of drawSegment's from and to: a segment from 250 to 500 covers the second
	 * quarter of the bitmap's width.
	 */
	public static final long progressMax = 1000L;

	// ---- notifications and alarms ----
	public static final String channelId = "downloads";
	public static final int notifId = -1; // item serials count up from 1
	/**
	 * Created lazily by initNotifications, which also copies it into notifier and notifManager.
	 */
	public static NotificationManager notificationManager;
	/**
	 * Opens Main as a launcher start would. initNotifications builds it once and reuses it.
	 */
	public static PendingIntent contentIntent;
	public static AlarmManager alarmManager;
	/**
	 * Non-null only while the widget refresh chain is armed. setServiceRunning(false) cancels it
	 * and sets it back to null.
	 */
	public static PendingIntent alarmIntent;
	/**
	 * Broadcast actions sent to the Deep receiver: one widget refresh, and the daily start and
	 * stop of scheduled downloads.
	 */
	static final String ACTION_WIDGET_UPDATE = "com.dv.get.ACTION_WIDGET_UPDATE";
	static final String ACTION_PLANNING_START = "com.dv.get.ACTION_PLANNING_START";
	static final String ACTION_PLANNING_STOP = "com.dv.get.ACTION_PLANNING_STOP";
	/** Local broadcast that asks the main screen to redraw its lists and drawers. */
	public static final String ACTION_REFRESH = "main-refresh";

	// ---- paths ----
	public static final String rootPath = Environment.getExternalStorageDirectory().getPath();
	public static final String restrictedPath = rootPath + "/Android/data";

	// ---- user agents ----
	private static final String[] AGENTS = {
			"Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36",
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36",
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36",
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0",
			"Mozilla/5.0 (Macintosh; Intel Mac OS X 14_2) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Safari/605.1.15",
			"Mozilla/5.0 (iPhone; CPU iPhone OS 17_2 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Mobile/15E148 Safari/604.1",
	};
	/**
	 * Labels for userAgents() by index. Index 6 names the custom agent, which has no entry in
	 * AGENTS.
	 */
	private static final String[] AGENT_NAMES = {"Default", "Desktop", "Chrome", "Firefox", "Safari", "iPhone", "Custom"};
	/** Agent 0, the plain default; DownloadStore and AEditor read it directly. */
	public static String defaultAgent = AGENTS[0];

	// ---- link and name rules ----
	/** Query parameters that often carry the file name, checked in this order. */
	public static final String[] fileNameParams = {"filename=", "file=", "name=", "title=", "fn=", "f="};
	/** Hosts whose pages are never fetched (they only serve ads or trackers). */
	static final String[] blockedHosts = {"doubleclick.net", "googlesyndication.com", "googleadservices.com"};
	/** Hosts whose html answers are error pages, never a page to open in the browser. */
	static final String[] badLinkHosts = {"sibnet.ru", "tohax.com"};
	/** Hosts that refuse the default agent and get a random browser agent. */
	static final String[] randomAgentHosts = {"mail.ru", "twrp.me"};
	/** Pages on which the browser never offers to capture links. */
	static final String[] excludedHosts = {"google.com", "youtube.com", "facebook.com"};

	/**
	 * Created on first use by runOnMain and bound to the main looper, so every posted Runnable
	 * runs on the UI thread.
	 */
	private static Handler mainHandler;
	/**
	 * Created on first use by showMessage and bound to the main looper as well.
	 */
	private static ToastMessageHandler messageHandler;
	/**
	 * Each lock is created on its first hold and kept for the whole process; the hold methods
	 * acquire and release that same instance.
	 */
	private static WifiManager.WifiLock wifiLock;
	private static PowerManager.WakeLock wakeLock;

	// ======================================================================================
	// Context and start-up
	// ======================================================================================

	/** Sets the context when missing and returns whether it was already set. */
	public static boolean isInitialized(Context context) {
		// Both fields receive the application context rather than the caller itself. context is
		// filled even when appContext was already set.
		if (AppUtils.context == null) AppUtils.context = context.getApplicationContext();
		if (appContext != null) return true;
		appContext = context.getApplicationContext();
		// Only the first call in a process returns false, which is what makes init load the
		// settings.
		return false;
	}

	/** Sets the context and loads the settings once per process. */
	public static void init(Context context) {
		// Settings load on the first call in a process, and again on any later call while
		// Pref.archiveType is still null.
		if (!isInitialized(context) || Pref.archiveType == null) Pref.loadSettings();
	}

	/** Remembers the activity and reads the screen metrics. */
	public static void setupActivity(Activity activity) {
		currentActivity = activity;
		// Fills appContext only when it is missing; unlike isInitialized, it leaves the context
		// field untouched.
		if (appContext == null) appContext = activity.getApplicationContext();
		// If a step fails, the fields read before it keep their new values and the rest keep their
		// old ones.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			density = dm.density;
			// 120 dp converted to pixels; at density 2.0 the bar is 240 px wide and replaces the
			// 200 px default.
			barWidth = 120 * density;
			// the main colour goes behind the screen, the back colour behind the ad strip (DebugFlags.resumeAds)
			if (Pref.mainColor != 0) activity.getWindow().getDecorView().setBackgroundColor(Pref.mainColor);
		} catch (Throwable ignored) {
		}
	}

	/** Re-reads the colour theme, so dialogs built next use the current colours. */
	public static void applyStyles() {
		try {
			// Any failure is swallowed, so the previous colours stay in use.
			Pref.loadColorTheme();
		} catch (Throwable ignored) {
		}
	}

	/** Called at the end of Pref.loadSettings: the channel, the schedule and the widget timer follow the settings. */
	public static void onSettingsLoaded() {
		// Both steps return at once while appContext is null, so settings loaded before the
		// context is set arm nothing.
		initNotifications();
		restartTimers();
	}

	public static int themeId() {
		// Every theme value other than 0 picks the black theme, not just 1.
		return Pref.colorTheme == 0 ? R.style.ThemeLight : R.style.ThemeBlack;
	}

	public static double screenInches() {
		try {
			DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
			// Each axis in inches is its pixels over its dpi, and the diagonal is the hypotenuse.
			// For example, 1080 px and 1920 px at 400 dpi give 2.7 and 4.8 inches, about 5.5
			// diagonally.
			double w = screenWidth / (double) dm.xdpi, h = screenHeight / (double) dm.ydpi;
			return Math.sqrt(w * w + h * h);
		} catch (Throwable e) {
			return 0;
		}
	}

	public static boolean isKitKat() {
		// Level 20, the KITKAT_WATCH level, is matched by number and counts as well.
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == 20;
	}

	public static void logScreen(String name) {
		Log.i("screen", name);
	}

	// ======================================================================================
	// Preferences
	// ======================================================================================

	public static SharedPreferences prefs() {
		// Falls back to context, the field AApp sets, while appContext is still null.
		return PreferenceManager.getDefaultSharedPreferences(appContext != null ? appContext : context);
	}

	public static SharedPreferences.Editor editor() {
		// Every call makes a new editor, so each put below commits on its own.
		return prefs().edit();
	}

	/** Flags default to off; the rows and groups a screen lets the user hide (S…, SLEFT…, SRIGHT…) to shown. */
	public static boolean isEnabled(String key) {
		// The whole key must match. "S12" reads true when unset, "SLEFT3" also reads true, while
		// "SLEFT12" and any other unset key read false.
		return prefs().getBoolean(key, key.matches("S\\d+|SLEFT\\d|SRIGHT\\d"));
	}

	/** One-time notes default to on until they are shown (putBoolean(key, false)). */
	public static boolean isNoteEnabled(String key) {
		return prefs().getBoolean(key, true);
	}

	public static void putBoolean(String key, boolean value) {
		// commit writes synchronously, so the caller waits until the value is stored; apply would
		// not wait.
		editor().putBoolean(key, value).commit();
	}

	public static void toggleFlag(String key) {
		// Reads with isEnabled's defaults, so toggling an unset "S3" stores false.
		putBoolean(key, !isEnabled(key));
	}

	public static void putString(String key, String value) {
		editor().putString(key, value).commit();
	}

	public static String getPrefString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void putInt(String key, int value) {
		editor().putInt(key, value).commit();
	}

	public static int getInt(String key) {
		// A missing int reads as 0, and getFloat likewise gives 0.0.
		return prefs().getInt(key, 0);
	}

	public static void putFloat(String key, float value) {
		editor().putFloat(key, value).commit();
	}

	public static float getFloat(String key) {
		return prefs().getFloat(key, 0.0F);
	}

	/** Preference keys of the folder tree URIs, indexed by the folder picker's request code. */
	public static String[] getPathKeys() {
		// Callers index this array by request code, so inserting or reordering entries would move
		// every later folder to another key.
		return new String[]{"CARD_PATH", "PATH_ARCHIVE_URI", "PATH_PROGRAM_URI", "PATH_VIDEO_URI", "PATH_MUSIC_URI",
				"PATH_IMAGE_URI", "PATH_TEXT_URI", "PATH_OTH_URI", "", "", "DATA_IMP1_URI", "DATA_IMP1_URI",
				"DATA_IMP2_URI", "DATA_IMP2_URI"};
	}

	/** Preference keys of the data-import file URIs, indexed by the import slot. */
	public static String[] getImportKeys() {
		// Slots 0, 1 and 2 map to these keys; openLink returns the results of the same slots under
		// request codes 20, 21 and 22.
		return new String[]{"DATA_IMP0_URI", "DATA_IMP1_URI", "DATA_IMP2_URI"};
	}

	// ======================================================================================
	// Strings, toasts and messages
	// ======================================================================================

	public static String getString(int resId) {
		// Uses the same fallback to context as prefs().
		return (appContext != null ? appContext : context).getString(resId);
	}

	public static CharSequence getStyledText(int resId) {
		// Keeps styled spans and, unlike getString, has no fallback to context.
		return appContext.getText(resId);
	}

	private static void runOnMain(Runnable r) {
		// The handler is made on first use; whichever thread posts, the Runnable runs on the main
		// thread.
		if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(r);
	}

	public static void showToast(int resId) {
		// Resource toasts are always short; the CharSequence form can show a long one.
		showToast(getString(resId), false);
	}

	public static void showToast(final CharSequence text, final boolean longDuration) {
		runOnMain(new Runnable() {
			public void run() {
				// Errors while showing the toast are dropped, for example when appContext is still
				// null.
				try {
					Toast.makeText(appContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
				} catch (Throwable ignored) {
				}
			}
		});
	}

	public static void showMessage(int resId) {
		showMessage(getString(resId));
	}

	/** A long toast led by the app name (ToastMessageHandler); safe from any thread. */
	public static void showMessage(String text) {
		// The message's data Bundle carries the text and a path flag of false, and the handler
		// receives it on the main looper.
		if (messageHandler == null) messageHandler = new ToastMessageHandler(Looper.getMainLooper());
		Message msg = messageHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("text", text);
		data.putBoolean("path", false);
		msg.setData(data);
		messageHandler.sendMessage(msg);
	}

	/** A titled notice, for the background events Deep reacts to. */
	public static void showNotice(int titleRes, int textRes) {
		// For a title "Error" and a text "No space", the message reads "Error: No space".
		showMessage(getString(titleRes) + ": " + getString(textRes));
	}

	public static void addLog(String text, boolean error) {
		// Both levels tag the entry with the app_main string.
		if (error) Log.e(getString(R.string.app_main), text);
		else Log.i(getString(R.string.app_main), text);
	}

	public static void copyToClipboard(String text) {
		try {
			ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip is labelled with the app name, and the copied text is then echoed as a
			// short toast.
			cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_main), text));
			showToast(text, false);
		} catch (Throwable ignored) {
		}
	}

	/** Joins a "a; b; " list into "A; b": the trailing separator goes and the first letter is capitalised. */
	public static String formatSummary(String text) {
		// For example, "a; b; " trims to "a; b;", loses the last semicolon to become "a; b", and
		// is returned as "A; b".
		String s = text.trim();
		while (s.endsWith(";")) s = s.substring(0, s.length() - 1).trim();
		// Text made only of semicolons and spaces returns here, before substring(0, 1) could fail.
		if (s.length() == 0) return s;
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	// ======================================================================================
	// Activities, services and broadcasts
	// ======================================================================================

	/** Starts an activity from any context (NEW_TASK, after a short delay); failures are ignored. */
	public static void startActivity(Intent intent) {
		// Returns at once, because the start happens on a new thread; the caller never sees a
		// failure.
		new StartActivityThread(intent).start();
	}

	public static void startService(Intent intent) {
		try {
			// From API 26 a service started from the background must be a foreground start. On any
			// failure, a plain startService is tried once more and its own failure is dropped.
			if (Build.VERSION.SDK_INT >= 26) appContext.startForegroundService(intent);
			else appContext.startService(intent);
		} catch (Throwable e) {
			try {
				appContext.startService(intent);
			} catch (Throwable ignored) {
			}
		}
	}

	/** Starts the download service with nothing queued. */
	public static void startService(Context context) {
		// Filled here because startService(Intent) reads appContext.
		if (appContext == null) appContext = context.getApplicationContext();
		startService(new Intent(context, Back.class));
	}

	public static void sendLocalBroadcast(Intent intent) {
		// Only receivers registered with LocalBroadcastManager hear these; receivers registered
		// with the system do not.
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
	}

	public static void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			// Any failure is ignored, so this may be called for a receiver that is not registered.
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
		} catch (Throwable ignored) {
		}
	}

	/** Asks the main screen to redraw (its lists, drawers and status line). */
	public static void refreshUi() {
		try {
			// A receiver for ACTION_REFRESH does the redraw; with none registered, the broadcast
			// reaches no one.
			sendLocalBroadcast(new Intent(ACTION_REFRESH));
		} catch (Throwable ignored) {
		}
	}

	public static void pickFolder(Activity activity, int requestCode) {
		// Returns at once; OpenTreeThread starts the folder picker with this requestCode.
		new OpenTreeThread(activity, requestCode).start();
	}

	/** Opens a file for the data import slot; the result comes back with code 20 + index. */
	public static void openLink(Activity activity, int index) {
		try {
			// Slot 1 gets request code 21, and any file type may be picked. Without an app for
			// ACTION_OPEN_DOCUMENT, the s063 message is shown instead.
			activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
					.addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 20 + index);
		} catch (Throwable e) {
			showMessage(R.string.s063);
		}
	}

	/** Opens an existing local or tree file with a viewer. */
	public static void openFile(DocumentFile docFile, File localFile) {
		try {
			// A tree document keeps its own URI, while a plain file is shared through the app's
			// FileProvider, whose authority is the package name plus ".fileprovider".
			Uri uri = docFile != null ? docFile.getUri()
					: androidx.core.content.FileProvider.getUriForFile(appContext,
					appContext.getPackageName() + ".fileprovider", localFile);
			String name = docFile != null ? docFile.getName() : localFile.getName();
			String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(name));
			// The read grant lets the viewer open the content URI. Since this is the threaded
			// startActivity, the catch below only covers errors in building the URI and type.
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		} catch (Throwable e) {
			showMessage(R.string.s066);
		}
	}

	public static String getStoreUrl(int appId) {
		// appId 0 gives this app's own package; any other id is appended to the package name, so 2
		// gives the package name followed by "2".
		String pkg = appId == 0 ? appContext.getPackageName() : appContext.getPackageName() + appId;
		return "market://details?id=" + pkg;
	}

	public static boolean canDrawOverlays() {
		// Below API 23 the overlay permission is granted at install, so it counts as held.
		return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(appContext);
	}

	public static void requestOverlayPermission(Activity activity) {
		// Returns at once; OverlayPermissionThread does the asking.
		new OverlayPermissionThread(activity).start();
	}

	public static boolean isBatteryOptimized() {
		// Battery optimisation exists only from API 23. Older systems report not optimised, and so
		// does any failure.
		if (Build.VERSION.SDK_INT < 23) return false;
		try {
			PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
			return !pm.isIgnoringBatteryOptimizations(appContext.getPackageName());
		} catch (Throwable e) {
			return false;
		}
	}

	public static boolean powerSaving() {
		try {
			PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
			// isPowerSaveMode is only called from API 21 on, thanks to the short-circuit; earlier
			// levels and failures give false.
			return Build.VERSION.SDK_INT >= 21 && pm.isPowerSaveMode();
		} catch (Throwable e) {
			return false;
		}
	}

	// ======================================================================================
	// Notifications, alarms and holds
	// ======================================================================================

	/** The manager, the channel and the tap intent that opens the main screen. */
	public static void initNotifications() {
		// Sets nothing until appContext exists, so notificationManager can still be null after
		// this call.
		if (appContext == null) return;
		if (notificationManager == null)
			notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Keeps the two alias fields pointing at the same manager.
		notifier = notifManager = notificationManager;
		// The channel is created once, at low importance and with its sound cleared. An existing
		// channel is left alone, so later changes to these values do not reach devices that
		// already have it.
		if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(channelId) == null) {
			NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_main),
					NotificationManager.IMPORTANCE_LOW);
			channel.setSound(null, null);
			notificationManager.createNotificationChannel(channel);
		}
		// Built once per process. FLAG_IMMUTABLE stops anyone who receives the PendingIntent from
		// changing its Intent.
		if (contentIntent == null)
			contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, Main.class)
					.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_IMMUTABLE);
	}

	/** Gets the manager ready before an item's notification is taken away. */
	public static void hideNotifications() {
		initNotifications();
	}

	/** The widget refresh chain: Deep re-arms it on each ACTION_WIDGET_UPDATE while alarmIntent is set. */
	public static void restartTimers() {
		if (appContext == null) return;
		// The schedule alarms are re-armed on every call, even when no widget exists.
		applySchedule();
		try {
			// If the lookup fails, the flag keeps its previous value.
			widgetEnabled |= android.appwidget.AppWidgetManager.getInstance(appContext)
					.getAppWidgetIds(new android.content.ComponentName(appContext, Deep.class)).length != 0;
		} catch (Throwable ignored) {
		}
		if (!widgetEnabled) return;
		alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		// Request code 3 keeps this PendingIntent apart from the schedule alarms, which use codes
		// 1 and 2.
		alarmIntent = PendingIntent.getBroadcast(appContext, 3,
				new Intent(appContext, Deep.class).setAction(ACTION_WIDGET_UPDATE), PendingIntent.FLAG_IMMUTABLE);
		try {
			// A single alarm one second ahead on the elapsed clock, which does not wake the
			// device; Deep arms the next one.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, alarmIntent);
		} catch (Throwable ignored) {
		}
	}

	/** With the service stopped, the widget refresh chain ends; with it running, it restarts. */
	public static void setServiceRunning(boolean running) {
		if (running) {
			restartTimers();
			return;
		}
		// Cancelling needs the stored PendingIntent. Setting it to null afterwards is what ends
		// Deep's re-arming.
		if (alarmManager != null && alarmIntent != null) try {
			alarmManager.cancel(alarmIntent);
		} catch (Throwable ignored) {
		}
		alarmIntent = null;
		// One last update shows the stopped state (none when the last widget went, or it would come back here).
		if (!Back.running) try {
			// Sent as a system broadcast addressed to Deep by class, unlike refreshUi's local
			// broadcast.
			appContext.sendBroadcast(new Intent(appContext, Deep.class).setAction(ACTION_WIDGET_UPDATE));
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Arms the daily ACTION_PLANNING_START/STOP alarms from the schedule settings, or cancels them,
	 * and a pair named by the file for each item with a schedule of its own (Deep reads "name").
	 * The Alarm switch makes them wake the device.
	 */
	public static void applySchedule() {
		if (appContext == null) return;
		AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		// Each item supplies its file name as the alarm name. It is on only when both verified and
		// queued, title and subtitle serve as the start and stop times, and isUpdated is the wake
		// switch.
		for (DownloadItem2 item : DownloadList.snapshot())
			setAlarms(am, item.fileName, item.isVerified && item.isQueued, item.title, item.subtitle, item.isUpdated);
		// The global pair is set last and carries no name, so its intents have no data or extras.
		setAlarms(am, null, Pref.schedFlag, Pref.scheduleStart, Pref.scheduleStop, Pref.schedAlarm);
	}

	private static void setAlarms(AlarmManager am, String name, boolean on, String start, String stop, boolean wake) {
		// Two PendingIntents per name: index 0 starts and uses request code 1, index 1 stops and
		// uses request code 2.
		PendingIntent[] intents = new PendingIntent[2];
		String[] actions = {ACTION_PLANNING_START, ACTION_PLANNING_STOP};
		for (int i = 0; i < 2; i++) {
			Intent intent = new Intent(appContext, Deep.class).setAction(actions[i]);
			// PendingIntents that differ only in extras count as equal, so the "plan:" data URI is
			// what gives each item its own pair. Without a name, the intents match the global
			// pair.
			if (name != null) intent.setData(Uri.fromParts("plan", name, null)).putExtra("name", name);
			// UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
			intents[i] = PendingIntent.getBroadcast(appContext, i + 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			// Both alarms are cancelled before any re-arming, so an item switched off, or a
			// changed time, leaves no old alarm behind.
			am.cancel(intents[i]);
		}
		if (!on) return;
		setAlarm(am, start, intents[0], wake);
		setAlarm(am, stop, intents[1], wake);
	}

	private static void setAlarm(AlarmManager am, String hhmm, PendingIntent intent, boolean wake) {
		try {
			// "07:30" splits into 7 and 30. A missing colon or a non-number throws, and the alarm
			// is simply not set, although the cancel in setAlarms has already run.
			String[] parts = hhmm.split(":");
			Calendar at = Calendar.getInstance();
			at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
			at.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
			at.set(Calendar.SECOND, 0);
			at.set(Calendar.MILLISECOND, 0);
			// A time already past today moves to tomorrow: at 08:00, a start of "07:30" first
			// fires at 07:30 the next day and then daily.
			if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
			// RTC waits until the device is next awake, while RTC_WAKEUP wakes it. The system may
			// batch repeating alarms, so they are not exact.
			am.setRepeating(wake ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
		} catch (Throwable ignored) {
		}
	}

	/** Keeps Wi-Fi up while scheduled downloads run. */
	public static synchronized void setNetworkHold(boolean hold) {
		// Both hold methods are static synchronized on the same class lock, so hold and release
		// calls never interleave.
		try {
			if (hold) {
				if (wifiLock == null) {
					WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
					// High-performance mode keeps the Wi-Fi radio at full power.
					wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "com.dv.adm:wifi");
				}
				// The isHeld checks mean the lock is acquired at most once, so any number of holds
				// is undone by a single release.
				if (!wifiLock.isHeld()) wifiLock.acquire();
			} else if (wifiLock != null && wifiLock.isHeld()) {
				wifiLock.release();
			}
		} catch (Throwable ignored) {
		}
	}

	/** Keeps the CPU awake while scheduled downloads run. */
	public static synchronized void setWakeHold(boolean hold) {
		try {
			if (hold) {
				if (wakeLock == null) {
					PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
					// A partial wake lock keeps the CPU running while the screen may turn off.
					wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dv.adm:hold");
				}
				if (!wakeLock.isHeld()) wakeLock.acquire();
			} else if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Throwable ignored) {
		}
	}

	/** Wi-Fi off after a download, where the system still lets apps do it. */
	@SuppressWarnings("deprecation")
	public static void setWifiEnabled(boolean enabled) {
		try {
			WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			// A false result is turned into an exception so that refusals and errors both reach
			// the fallback. From API 29, where apps cannot switch Wi-Fi, the Wi-Fi panel opens
			// instead; below 29 a refusal does nothing more.
			if (!wm.setWifiEnabled(enabled)) throw new SecurityException();
		} catch (Throwable e) {
			if (Build.VERSION.SDK_INT >= 29)
				startActivity(new Intent(Settings.Panel.ACTION_WIFI));
		}
	}

	/** Mobile data cannot be switched by apps; the data settings are opened instead. */
	public static void setDataEnabled(boolean enabled) {
		startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
	}

	/** Releases what the service held: the network and wake holds and the sound player. */
	public static void clearCaches() {
		// Each release checks whether the lock is held first, so calling this with nothing held
		// does nothing.
		setNetworkHold(false);
		setWakeHold(false);
		try {
			if (mediaPlayer != null) mediaPlayer.release();
		} catch (Throwable ignored) {
		}
		// The field is cleared even if release failed, so the next playSound starts with a new
		// player.
		mediaPlayer = null;
	}

	/** Makes sure the download folder exists before the lists are loaded. */
	public static void initStorage() {
		try {
			// mkdirs also creates missing parents and does nothing when the folder exists; its
			// result is not checked.
			if (Pref.downloadDirs != null && Pref.downloadDirs.length() != 0) new File(Pref.downloadDirs).mkdirs();
		} catch (Throwable ignored) {
		}
	}

	// ======================================================================================
	// Network and power
	// ======================================================================================

	@SuppressWarnings("deprecation")
	public static boolean isOnline() {
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo is null when there is no default network, and any failure
			// counts as offline.
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Throwable e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifiConnected() {
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Ethernet counts as Wi-Fi here, so a wired device passes canAutoCheck as unmetered.
			return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI
					|| info.getType() == ConnectivityManager.TYPE_ETHERNET);
		} catch (Throwable e) {
			return false;
		}
	}

	private static Intent batteryState() {
		// Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns its last value
		// without listening further.
		return appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public static boolean isCharging() {
		try {
			// EXTRA_PLUGGED is 0 on battery and nonzero for any charger. On failure, the device is
			// taken to be charging.
			int plugged = batteryState().getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			return plugged != 0;
		} catch (Throwable e) {
			return true;
		}
	}

	/** Below the powerStop percentage set in the preferences (15 % when it is not set). */
	public static boolean isBatteryLow() {
		try {
			Intent b = batteryState();
			int level = b.getIntExtra(BatteryManager.EXTRA_LEVEL, -1), scale = b.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			int limit = Pref.powerStop > 0 ? Pref.powerStop : 15;
			// The level is scaled to percent: level 30 of scale 200 is 15, which is not below the
			// default limit of 15. Level -1, meaning unknown, never counts as low, and the scale
			// is kept at 1 or more.
			return level >= 0 && level * 100 / Math.max(scale, 1) < limit;
		} catch (Throwable e) {
			return false;
		}
	}

	/** A download may start when some network is up. */
	public static boolean canStart() {
		return isOnline();
	}

	/** The editor's list may be loaded (probed) when some network is up. */
	public static boolean canLoad() {
		return isOnline();
	}

	/** The editor probes a typed link by itself only on an unmetered network or when mobile is allowed. */
	public static boolean canAutoCheck() {
		// Mobile data with Pref.wifiFlag set gives false, while Wi-Fi or Ethernet always gives
		// true.
		return isWifiConnected() || (isOnline() && !Pref.wifiFlag);
	}

	public static boolean isPromoAllowed() {
		return isOnline();
	}

	// ======================================================================================
	// URLs, hosts and file names
	// ======================================================================================

	public static boolean isUrl(String text) {
		if (text == null) return false;
		// A known scheme is enough. Otherwise the text needs no space and a dot that is neither
		// first nor in the last two places: "example.com" and "file.pdf" pass, "a.b" fails.
		String t = text.trim().toLowerCase(Locale.US);
		return t.startsWith("http://") || t.startsWith("https://") || t.startsWith("ftp://")
				|| (t.indexOf(' ') == -1 && t.indexOf('.') > 0 && t.indexOf('.') < t.length() - 2 && !t.startsWith("."));
	}

	public static boolean isAbsoluteUrl(String url) {
		return url != null && url.matches("(?i)^[a-z][a-z0-9+.-]*://.*");
	}

	private static final java.util.regex.Pattern LINK_IN_TEXT = java.util.regex.Pattern.compile("(?i)\\b(https?|ftp)://\\S+");

	/** Takes the first http, https or ftp address out of other text; adds the http scheme to a bare address and trims it. */
	public static String normalizeUrl(String url) {
		String u = url.trim();
		if (!isAbsoluteUrl(u)) {
			java.util.regex.Matcher m = LINK_IN_TEXT.matcher(u);
			u = m.find() ? m.group() : "http://" + u;
		}
		return u;
	}

	/** 1 for a web link, 2 for ftp, 0 for anything that is not a downloadable link. */
	public static int linkKind(String url) {
		String u = url.toLowerCase(Locale.US);
		if (u.startsWith("http://") || u.startsWith("https://")) return 1;
		if (u.startsWith("ftp://")) return 2;
		return 0;
	}

	/** The host of a link, without scheme, user, port or path ("" when there is none). */
	public static String getHost(String url) {
		if (url == null) return "";
		String u = url.trim();
		int p = u.indexOf("://");
		if (p != -1) u = u.substring(p + 3);
		int end = u.length();
		for (char c : new char[]{'/', '?', '#'}) {
			int i = u.indexOf(c);
			if (i != -1 && i < end) end = i;
		}
		u = u.substring(0, end);
		int at = u.lastIndexOf('@');
		if (at != -1) u = u.substring(at + 1);
		int colon = u.indexOf(':');
		if (colon != -1) u = u.substring(0, colon);
		return u.toLowerCase(Locale.US);
	}

	/**
	 * The host only has to contain a list entry: for an entry "b.com", the hosts "b.com",
	 * "x.b.com" and "ab.com" all match.
	 */
	private static boolean hostIn(String host, String[] list) {
		// Lower-casing here lets callers pass any case; the list entries are already lower case.
		String h = host.toLowerCase(Locale.US);
		for (String s : list)
			if (h.equals(s) || h.endsWith("." + s) || h.contains(s)) return true;
		return false;
	}

	public static boolean isBlockedHost(String host) {
		// Each of these host tests takes a bare host as getHost returns it; because the test is a
		// substring match, a full link matches too.
		return hostIn(host, blockedHosts);
	}

	public static boolean isBadLink(String host) {
		return hostIn(host, badLinkHosts);
	}

	public static boolean needsRandomAgent(String host) {
		return hostIn(host, randomAgentHosts);
	}

	public static boolean isExcludedHost(String host) {
		return hostIn(host, excludedHosts);
	}

	/** True when the (lower-cased) headers mark the answer as a file: an attachment disposition. */
	public static boolean isNotDownloadable(ArrayList<String> headersLc) {
		// A header may come as one "name: value" entry or as a name followed by its value in the
		// next entry, and both shapes are checked. ["content-disposition", "attachment;
		// filename=a.zip"] and ["content-disposition: attachment"] both give true.
		for (int i = 0; i < headersLc.size(); i++) {
			String h = headersLc.get(i);
			if (h.startsWith("content-disposition") && i + 1 < headersLc.size() && headersLc.get(i + 1).contains("attachment"))
				return true;
			if (h.startsWith("content-disposition") && h.contains("attachment")) return true;
		}
		return false;
	}

	public static String decodeUrl(String text) {
		try {
			// Plus signs are escaped first so they survive as "+" instead of becoming spaces:
			// "a+b%20c" decodes to "a+b c". A malformed escape such as "%zz" throws, and the text
			// is returned as it was.
			return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
		} catch (Throwable e) {
			return text;
		}
	}

	/** The last path segment of a link or path, without query or fragment, decoded and made safe. */
	public static String getFileName(String url) {
		if (url == null) return "";
		String u = url.trim();
		int cut = u.length();
		for (char c : new char[]{'?', '#'}) {
			int i = u.indexOf(c);
			if (i != -1 && i < cut) cut = i;
		}
		u = u.substring(0, cut);
		while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
		int slash = u.lastIndexOf('/');
		if (slash != -1) u = u.substring(slash + 1);
		if (u.contains("://") || u.length() == 0) return "";
		return cleanFileName(decodeUrl(u));
	}

	/** Strips quotes and characters that file systems reject, and limits the length. */
	public static String cleanFileName(String name) {
		if (name == null) return "";
		String n = name.trim();
		// A filename* header value starts with its charset and two quotes, as in "UTF-8''a.zip",
		// and that prefix is dropped.
		if (n.startsWith("UTF-8''") || n.startsWith("utf-8''")) n = n.substring(7);
		// Quotes are removed rather than replaced, and leading dots go later, so ".profile"
		// becomes "profile".
		n = n.replace("\"", "").replace("'", "");
		// Backslash, slash, colon, *, ?, <, >, | and control characters become "_", so
		// "a/b:c?.txt" turns into "a_b_c_.txt".
		n = n.replaceAll("[\\\\/:*?<>|\\p{Cntrl}]", "_").trim();
		while (n.startsWith(".")) n = n.substring(1);
		// The extension is at most 10 characters, so the cut keeps it. A 250-character name ending
		// ".mp4" keeps its first 195 characters plus ".mp4", 199 in all, and a name with no
		// extension is cut to 199.
		if (n.length() > 200) {
			String ext = extensionOf(n);
			n = n.substring(0, 200 - Math.min(ext.length() + 1, 20)) + (ext.length() != 0 && ext.length() < 20 ? "." + ext : "");
		}
		return n;
	}

	/** A usable name: not empty, no path characters and with an extension. */
	public static boolean isValidFileName(String name) {
		// Needs more than two characters after trimming, none of the path characters, and an
		// extension that extensionOf accepts. "a.b" passes, while "ab", ".zip" and a name with an
		// 11-character extension fail.
		return name != null && name.trim().length() > 2 && !name.matches(".*[\\\\/:*?\"<>|].*")
				&& extensionOf(name).length() != 0;
	}

	static String extensionOf(String name) {
		int dot = name.lastIndexOf('.');
		// A dot at the start or end gives no extension, so ".bashrc" and "name." give none.
		// "Archive.TAR" gives "tar", and an extension over 10 characters counts as none.
		if (dot <= 0 || dot == name.length() - 1) return "";
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		return ext.length() > 10 ? "" : ext;
	}

	/** 1 archive, 2 program, 3 video, 4 music, 5 image, 6 text by the extension lists; 0 if unknown. */
	public static int getFileType(String name) {
		if (name == null) return 0;
		String ext = extensionOf(name.trim());
		if (ext.length() == 0) return 0;
		// Group i of Pref.typeGroups maps to type i + 1, and the first group that lists the
		// extension wins; a name matched by no group is 0.
		for (int i = 0; i < Pref.typeGroups.size(); i++)
			for (String e : Pref.typeGroups.get(i))
				if (e.equals(ext)) return i + 1;
		return 0;
	}

	/** The type folder names: 0 other, 1 archive, 2 program, 3 video, 4 music, 5 image, 6 text. */
	public static String[] fileTypes() {
		// Index 0 is the other folder, so getFileType's numbers index this array directly: type 3
		// names the video folder.
		return new String[]{Pref.otherName, Pref.archiveName, Pref.programName, Pref.videoName,
				Pref.musicName, Pref.imageName, Pref.textName};
	}

	/** Names of the item states 0 stopped, 1 running, 2 done, 3 waiting, 4 failed. */
	public static String[] states() {
		return appContext.getResources().getStringArray(R.array.item_states);
	}

	/** base, plus sep and the type folder when items are sorted into type folders. */
	public static String typedPath(boolean byType, String base, int type, String sep) {
		if (!byType) return base;
		String[] names = fileTypes();
		// Types out of range fall back to folder 0: base "/d", type 9 and sep "/" give "/d/"
		// followed by the other folder's name.
		return base + sep + names[type >= 0 && type < names.length ? type : 0];
	}

	/** The folder without its type folder, when items are sorted into type folders. */
	public static String formatPath(boolean byType, String path) {
		if (!byType) return path;
		// Strips the first type folder name found at the end after a slash. With a video folder
		// named "Video", "/d/Video" becomes "/d", but "/d/MyVideo" is kept because the slash is
		// required.
		for (String name : fileTypes())
			if (name != null && name.length() != 0 && path.endsWith("/" + name))
				return path.substring(0, path.length() - name.length() - 1);
		return path;
	}

	/** The folder of a full file path, without its type folder. */
	public static String categoryPath(boolean byType, String fullPath) {
		int slash = fullPath.lastIndexOf('/');
		// The folder is everything before the last slash. A path whose only slash is its first
		// character, such as "/a.zip", is passed on whole.
		return formatPath(byType, slash > 0 ? fullPath.substring(0, slash) : fullPath);
	}

	public static boolean hasRoot() {
		// Checks only whether the storage root path is writable.
		return new File(rootPath).canWrite();
	}

	/** The file path behind a tree URI on primary or removable storage. */
	public static String uriToPath(Uri uri) {
		try {
			// A tree document id looks like "primary:Download/x" or "ABCD-1234:Music". primary
			// maps to rootPath and any other volume to "/storage/" plus its id, with the part
			// after the colon appended; "primary:" alone gives rootPath.
			String docId = DocumentsContract.getTreeDocumentId(uri);
			String[] parts = docId.split(":", 2);
			String rest = parts.length > 1 ? parts[1] : "";
			String base = "primary".equalsIgnoreCase(parts[0]) ? rootPath : "/storage/" + parts[0];
			return rest.length() == 0 ? base : base + "/" + rest;
		} catch (Throwable e) {
			// A URI that is not a tree URI makes getTreeDocumentId throw, and the URI's own path
			// is used instead.
			return uri.getPath();
		}
	}

	/** Free bytes at the folder, or Long.MAX_VALUE when it cannot be told (tree URIs). */
	public static long freeSpace(String treeUri, String folder) {
		try {
			// A non-empty tree URI takes priority over folder. The nearest existing ancestor is
			// measured, so a folder not yet made reports its volume's space.
			String path = treeUri != null && treeUri.length() != 0 ? uriToPath(Uri.parse(treeUri)) : folder;
			File f = new File(path);
			while (f != null && !f.exists()) f = f.getParentFile();
			// Reaching past the root with nothing that exists reports unlimited space.
			if (f == null) return Long.MAX_VALUE;
			StatFs fs = new StatFs(f.getPath());
			// getAvailableBytes counts what this app may use, which can be less than the volume's
			// total free space.
			return fs.getAvailableBytes();
		} catch (Throwable e) {
			return Long.MAX_VALUE;
		}
	}

	public static long folderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		// listFiles returns null for a plain file or an unreadable folder, so that file's length
		// is returned instead; a null dir gives 0.
		if (files == null) return dir != null ? dir.length() : 0;
		for (File f : files) size += f.isDirectory() ? folderSize(f) : f.length();
		return size;
	}

	/** Hex MD5 of a text. */
	public static String computeHash(String text) {
		try {
			// MD5 of the UTF-8 bytes as 32 lower-case hex digits, where b & 0xff maps each byte to
			// 0..255 so it prints as two digits. If MD5 is unavailable, the hex of String.hashCode
			// is used.
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Throwable e) {
			return Integer.toHexString(text.hashCode());
		}
	}

	/** The file name of a site's icon in the cache: one name per host. */
	public static String cacheKey(String url) {
		return computeHash(getHost(url)) + ".png";
	}

	/** Tells the media store that a finished (or moved) file appeared or went away. */
	public static void registerFile(DownloadItem2 item, boolean added) {
		try {
			// An empty path skips the scan. The scanner gets only the path and no MIME type.
			String path = item.path.length() != 0 ? item.path : "";
			if (path.length() == 0) return;
			MediaScannerConnection.scanFile(appContext, new String[]{path}, null, null);
		} catch (Throwable ignored) {
		}
	}

	/** Writes the item's row; with register, the file is announced to the media store too. */
	public static void persistItem(final DownloadItem2 item, boolean register) {
		// The row is written on a new thread, so this method returns before the write, and errors
		// during the write are dropped.
		new Thread() {
			public void run() {
				try {
					item.updateRecord();
				} catch (Throwable ignored) {
				}
			}
		}.start();
		// The media scan is requested at once on the caller's thread, in parallel with the row
		// write.
		if (register) registerFile(item, true);
	}

	/** Writes every row of the download list. */
	public static void saveList() {
		// The list is read here, before the thread starts; only the database write runs in the
		// background.
		final ArrayList<DownloadItem2> all = DownloadList.snapshot();
		new Thread() {
			public void run() {
				try {
					Database.saveLinks(all);
				} catch (Throwable ignored) {
				}
			}
		}.start();
		// an item saved with a schedule of its own gets its alarms
		applySchedule();
	}

	/** An item left the list: its notification goes and the main screen redraws. */
	public static void onItemStopped(DownloadItem2 item) {
		try {
			// The manager is prepared first because cancel is called on it; the item's serial is
			// its notification id.
			initNotifications();
			notificationManager.cancel(item.serial);
		} catch (Throwable ignored) {
		}
		// The redraw request is sent even when the cancel failed.
		refreshUi();
	}

	// ======================================================================================
	// Formatting
	// ======================================================================================

	public static String formatSize(long bytes) {
		// Below 1024, and for negatives, the value stays in bytes. Each further step divides by
		// 1024 up to TB, with one decimal below 100 and none from 100 up: 1536 gives "1.5 KB",
		// 1048576 "1.0 MB" and 157286400 "150 MB".
		if (bytes < 1024) return bytes + " B";
		double v = bytes / 1024.0;
		String[] units = {"KB", "MB", "GB", "TB"};
		int u = 0;
		while (v >= 1024 && u < units.length - 1) {
			v /= 1024;
			u++;
		}
		return String.format(Locale.US, v >= 100 ? "%.0f %s" : "%.1f %s", v, units[u]);
	}

	public static String formatSize(int bytes) {
		return formatSize((long) bytes);
	}

	/** The exact byte count with digit grouping. */
	public static String formatCount(long bytes) {
		// Uses the device locale for grouping, unlike formatSize's fixed US format, so 1234567 may
		// read "1,234,567" or "1.234.567".
		return String.format(Locale.getDefault(), "%,d", bytes);
	}

	/** A measured speed in bytes per second. */
	public static String formatSpeed(long bytesPerSecond) {
		return formatSize(bytesPerSecond) + "/s";
	}

	/** A speed-limit setting (16..960, KB/s; 961 is no limit). */
	public static String formatSpeed(int limit) {
		// A limit of 16 becomes 16384 bytes per second and prints as "16.0 KB/s".
		return formatSpeed((long) getSpeedBytes(limit));
	}

	public static String formatSpeedBits(long bytesPerSecond) {
		// Bits step by 1000, unlike the 1024 steps for bytes: 1000 bytes/s is 8000 bits, "8.0
		// Kbit/s", and 200000 bytes/s is "1.6 Mbit/s".
		double bits = bytesPerSecond * 8.0;
		if (bits < 1000) return String.format(Locale.US, "%.0f bit/s", bits);
		if (bits < 1000000) return String.format(Locale.US, "%.1f Kbit/s", bits / 1000);
		return String.format(Locale.US, "%.1f Mbit/s", bits / 1000000);
	}

	/** Bytes per second of a speed-limit setting. */
	public static int getSpeedBytes(int limit) {
		// Limits of 0 or below count as 1, giving 1024.
		return Math.max(limit, 1) * 1024;
	}

	/** A duration in milliseconds as h:mm:ss or m:ss. */
	public static String formatTime(long ms) {
		long s = Math.max(ms, 0) / 1000;
		// 3723000 ms is 3723 s and gives "1:02:03", while 65000 ms gives "1:05"; a negative
		// duration counts as 0.
		long h = s / 3600, m = (s / 60) % 60, sec = s % 60;
		return h != 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%d:%02d", m, sec);
	}

	/** An "HH:mm" setting in the user's clock format. */
	public static String formatClock(String hhmm) {
		try {
			String[] p = hhmm.split(":");
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0].trim()));
			c.set(Calendar.MINUTE, Integer.parseInt(p[1].trim()));
			// Formatted in the device's 12- or 24-hour style, so "18:05" may read "6:05 PM"; a
			// malformed setting is returned unchanged.
			return android.text.format.DateFormat.getTimeFormat(appContext).format(c.getTime());
		} catch (Throwable e) {
			return hhmm;
		}
	}

	/** Downloaded share in whole percent (without the sign). */
	public static String getPercent(DownloadItem2 item) {
		if (item.totalSize <= 0) return "0";
		// The percent is rounded down and capped at 100: 512 of 1024 gives "50", and a count
		// beyond the total still gives "100". A total of zero or less gives "0".
		return String.valueOf(Math.min(100L, item.downloaded * 100L / item.totalSize));
	}

	// ======================================================================================
	// Sound and vibration
	// ======================================================================================

	/**
	 * Plays a sound: "" or "none" is silent, "com.dv.get.Name.mp3" is the built-in asset Name.mp3
	 * (the system notification sound when the asset is missing), anything else a file or URI.
	 */
	public static void playSound(String sound) {
		if (sound == null || sound.length() == 0 || sound.equals("none")) return;
		try {
			if (mediaPlayer != null) {
				// Only one sound plays at a time: the earlier player is released before a new one
				// is made.
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			if (sound.startsWith("com.dv.get.")) {
				try {
					// substring(11) drops the "com.dv.get." prefix and leaves the asset name, such
					// as "Name.mp3".
					android.content.res.AssetFileDescriptor fd = appContext.getAssets().openFd(sound.substring(11));
					mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					// openFd only works for assets stored uncompressed; a compressed or missing
					// asset falls back to the notification sound.
					fd.close();
				} catch (Throwable e) {
					mediaPlayer.setDataSource(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				}
			} else {
				// A leading slash marks a file path, and anything else is parsed as a URI such as
				// a content URI.
				Uri uri = sound.startsWith("/") ? Uri.fromFile(new File(sound)) : Uri.parse(sound);
				mediaPlayer.setDataSource(appContext, uri);
			}
			// prepareAsync returns at once, and playback starts only in the prepared callback once
			// preparation has finished.
			mediaPlayer.setOnPreparedListener(new StartOnPreparedListener());
			mediaPlayer.setOnCompletionListener(new PlayerReleaseListener());
			mediaPlayer.prepareAsync();
		} catch (Throwable e) {
			mediaPlayer = null;
		}
	}

	/** Vibrates for the given number of tenths of a second (0 = off). */
	@SuppressWarnings("deprecation")
	public static void vibrate(int tenths) {
		// vibrate(5) runs for 500 ms; zero or a negative value does nothing.
		if (tenths <= 0) return;
		try {
			((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(tenths * 100L);
		} catch (Throwable ignored) {
		}
	}

	public static void sleep(long ms) {
		try {
			// An interrupt only ends the wait early and is not passed on.
			Thread.sleep(ms);
		} catch (InterruptedException ignored) {
		}
	}

	// ======================================================================================
	// Views
	// ======================================================================================

	private static int color(int res) {
		return appContext.getResources().getColor(res);
	}

	private static int textColor() {
		// Theme 0 is light, and every other value picks the black palette, as in themeId.
		return color(Pref.colorTheme == 0 ? R.color.light_text : R.color.black_text);
	}

	private static int accentColor() {
		return color(Pref.colorTheme == 0 ? R.color.light_accent : R.color.black_accent);
	}

	private static int disabledColor() {
		return color(Pref.colorTheme == 0 ? R.color.light_disable : R.color.black_disable);
	}

	/** Marks a choice: text in the accent colour, icons at full strength, others dimmed. */
	public static void setActive(View view, boolean active) {
		if (view == null) return;
		view.setSelected(active);
		// A TextView changes its colour, while any other view changes its opacity: 1.0 when
		// active, 0.4 when not.
		if (view instanceof TextView) ((TextView) view).setTextColor(active ? accentColor() : textColor());
		else view.setAlpha(active ? 1.0F : 0.4F);
	}

	public static void setViewEnabled(View view, boolean enabled) {
		if (view == null) return;
		view.setEnabled(enabled);
		// A disabled view shows at half opacity.
		view.setAlpha(enabled ? 1.0F : 0.5F);
	}

	public static void setText(TextView view, CharSequence text) {
		if (view == null) return;
		// null shows as empty text instead of failing.
		view.setText(text == null ? "" : text);
	}

	public static void setText(TextView view, int resId) {
		if (view == null) return;
		view.setText(resId);
	}

	public static void setTextColor(TextView view, int color) {
		// Colour 0 means the theme's text colour, so fully transparent black cannot be set here.
		if (view != null) view.setTextColor(color != 0 ? color : textColor());
	}

	public static void setTextStyle(TextView view, int style) {
		// defaultFromStyle swaps the whole typeface for the default family in that style.
		if (view != null) view.setTypeface(Typeface.defaultFromStyle(style));
	}

	public static void setTextSelected(TextView view, boolean selected) {
		if (view == null) return;
		// Selected text is bold in the accent colour; unselected text returns to normal weight and
		// the text colour.
		view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		view.setTextColor(selected ? accentColor() : textColor());
	}

	public static void setMarquee(TextView view, boolean on) {
		// A marquee only scrolls when the view is single-line and selected, so all three are set
		// together, and -1 repeats it forever. Off reverts to multiple lines with an end ellipsis.
		view.setSingleLine(on);
		view.setEllipsize(on ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
		view.setMarqueeRepeatLimit(-1);
		view.setSelected(on);
	}

	public static void showView(View view, boolean show) {
		// Hidden views are GONE, so they take no layout space.
		if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public static void animateShow(ImageView view) {
		if (view == null) return;
		view.setVisibility(View.VISIBLE);
		// Alpha is reset to 0 before the 250 ms fade, so a view that is already visible blinks out
		// and fades back in.
		view.setAlpha(0.0F);
		view.animate().alpha(1.0F).setDuration(250).start();
	}

	public static void tintIcon(ImageView view) {
		if (view == null) return;
		// The tint follows the theme's text colour at the time of the call.
		view.setColorFilter(textColor());
	}

	public static void setIconRes(ImageView view, int resId) {
		view.setImageResource(resId);
	}

	/** Puts a small icon at the end of a field, like a drop-down arrow. */
	public static void setEndIcon(EditText edit, int resId) {
		edit.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}

	/** Grows a small button's touch target to at least 48 dp. */
	public static void expandTouchArea(final View view) {
		// Without a parent nothing happens. Posting lets layout finish first, so getHitRect reads
		// real bounds.
		final View parent = (View) view.getParent();
		if (parent == null) return;
		parent.post(new Runnable() {
			public void run() {
				Rect r = new Rect();
				view.getHitRect(r);
				// Adds 24 dp on each side: at density 2.0, a 20 by 20 px icon gets a 116 by 116 px
				// touch area. A parent holds one TouchDelegate, so a second call on the same
				// parent replaces the first.
				int extra = (int) (24 * density);
				r.inset(-extra, -extra);
				parent.setTouchDelegate(new android.view.TouchDelegate(r, view));
			}
		});
	}

	/**
	 * Paddings given as -1 (keep), 0 (none) or a dimension resource.
	 */
	public static void setPadding(View view, int left, int top, int right, int bottom) {
		if (view == null) return;
		// setPadding(v, -1, 0, R.dimen.x, -1) keeps the left and bottom, clears the top, and sets
		// the right from the dimension.
		view.setPadding(dim(left, view.getPaddingLeft()), dim(top, view.getPaddingTop()),
				dim(right, view.getPaddingRight()), dim(bottom, view.getPaddingBottom()));
	}

	private static int dim(int value, int keep) {
		if (value == -1) return keep;
		if (value == 0) return 0;
		// Any other value is taken as a dimension resource id and converted to whole pixels.
		return appContext.getResources().getDimensionPixelSize(value);
	}

	public static void tintMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getIcon() != null) {
				// mutate gives this icon its own drawable state, so the tint does not spread to
				// other users of the same drawable.
				item.getIcon().mutate().setTint(textColor());
			}
		}
	}

	public static void tintSubMenu(SubMenu menu) {
		// A SubMenu is a Menu, so the same loop tints it.
		tintMenu(menu);
	}

	public static void styleList(ListView list) {
		// The list itself draws neither dividers nor a pressed highlight.
		list.setDivider(null);
		list.setDividerHeight(0);
		list.setSelector(android.R.color.transparent);
		// a dialog's title and buttons are raised while its list can scroll under them
		View root = list.getRootView();
		// Header and buttons are found through the list's root view, so the list must already be
		// attached to its dialog; otherwise the root is the list itself and both lookups come back
		// empty.
		ScrollSyncListener sync = new ScrollSyncListener(root.findViewById(R.id.dialog_header), list, root.findViewById(R.id.dialog_butts));
		list.setOnScrollListener(sync);
		// ScrollListenerRunnable receives the same listener and runs after the current layout
		// pass.
		list.post(new ScrollListenerRunnable(sync));
	}

	/** Raises a header or footer while the content can still scroll towards it. */
	public static void alignViews(View view, ViewGroup container, int direction) {
		if (view == null || container == null) return;
		// Elevation exists from API 21. It is 4 dp while the container can still scroll in that
		// direction (negative up, positive down) and 0 otherwise, so 12 px at density 3.0.
		if (Build.VERSION.SDK_INT >= 21)
			view.setElevation(container.canScrollVertically(direction) ? 4 * density : 0);
	}

	/** Lifts the views around a scroll view while it can scroll towards them. */
	public static NestedScrollView.OnScrollChangeListener watchScroll(NestedScrollView scroll) {
		View top = null, bottom = null;
		ViewParent p = scroll.getParent();
		if (p instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) p;
			int i = g.indexOfChild(scroll);
			// The views to lift are the scroll view's neighbours in its parent: the child just
			// before it is top and the one just after it is bottom. At either end, that side stays
			// null.
			if (i > 0) top = g.getChildAt(i - 1);
			if (i < g.getChildCount() - 1) bottom = g.getChildAt(i + 1);
		}
		ScrollAlignListener listener = new ScrollAlignListener(top, scroll, bottom);
		scroll.setOnScrollChangeListener(listener);
		// NestedScrollRunnable receives the listener and runs after the current layout pass.
		scroll.post(new NestedScrollRunnable(listener));
		return listener;
	}

	/** One bar of the stats graph, drawn on the bar bitmap from its left edge. */
	public static void drawBar(Canvas canvas, Bitmap bar, float width, Paint paint) {
		drawBar(canvas, bar, 0.0F, width, paint);
	}

	public static void drawBar(Canvas canvas, Bitmap bar, float start, float width, Paint paint) {
		if (canvas == null || bar == null) return;
		// The rectangle spans the bitmap's full height, from start to start plus width in pixels
		// along x.
		canvas.drawRect(start, 0, start + width, bar.getHeight(), paint);
	}

	/** The graph's background, put behind the bars already drawn. */
	public static void drawBackground(Canvas canvas, Paint paint) {
		if (canvas == null || paint == null) return;
		android.graphics.Xfermode mode = paint.getXfermode();
		// DST_OVER paints only beneath existing pixels, so the bars already drawn stay on top; the
		// paint's own mode is restored afterwards.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OVER));
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		paint.setXfermode(mode);
	}

	/** One segment of an item's progress bar; from and to are in 0..progressMax. */
	public static void drawSegment(Bitmap bitmap, Canvas canvas, long from, long to, Paint paint) {
		float w = bitmap.getWidth();
		// Positions scale from 0..1000 to the bitmap width: from 250 to 500 on a 400 px bitmap
		// covers x 100 to 200. A segment with to at or below from is widened to one unit, 0.4 px
		// here, so it still draws.
		canvas.drawRect(w * from / progressMax, 0, w * Math.max(to, from + 1) / progressMax, bitmap.getHeight(), paint);
	}

	// ======================================================================================
	// Dialogs and keys
	// ======================================================================================

	/** Builds and shows a dialog with the given content. */
	public static AlertDialog showDialog(Activity activity, View content) {
		// The dialog is already showing when returned, so window changes such as fitDialog apply
		// to a visible dialog.
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
		dialog.show();
		return dialog;
	}

	/** As above, with body placed in the content's dialog_content container. */
	public static AlertDialog showDialog(Activity activity, View content, View body) {
		View slot = content.findViewById(R.id.dialog_content);
		ViewGroup holder = slot instanceof ViewGroup ? (ViewGroup) slot : null;
		// A view can have only one parent, so body is detached from any earlier parent first.
		if (body.getParent() instanceof ViewGroup) ((ViewGroup) body.getParent()).removeView(body);
		if (holder != null) {
			holder.addView(body);
			return showDialog(activity, content);
		}
		// Without a dialog_content slot, body is stacked above content in a new vertical column.
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(body);
		column.addView(content);
		return showDialog(activity, column);
	}

	public static void showDialog(AlertDialog dialog) {
		// Shows only a dialog that is not already on screen; null is ignored.
		if (dialog != null && !dialog.isShowing()) dialog.show();
	}

	/** Lets a dialog use the screen width and show the keyboard for its fields. */
	public static void fitDialog(AlertDialog dialog) {
		if (dialog == null || dialog.getWindow() == null) return;
		// Clearing these flags lets the dialog's fields take focus and bring up the keyboard.
		// ADJUST_RESIZE shrinks the window above the keyboard, and the layout spans the screen
		// width.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** Enter in a one-line field closes the keyboard instead of adding a line. */
	public static class EnterKeyListener implements View.OnKeyListener {
		public EnterKeyListener() {
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Other keys pass through. Enter is consumed on both down and up, so the field gets no
			// new line, and only the up event hides the keyboard.
			if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
			if (event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return true;
		}
	}

	/** A single-choice list: the labels shown and the value each position stands for. */
	public static class ChoiceDialog {
		public final int[] values;
		/** The same values under the name the import dialog reads. */
		public final int[] codes;
		/**
		 * The string-array resource used when show is given no items of its own.
		 */
		final int labelsRes;

		ChoiceDialog(int[] values, int labelsRes) {
			this.values = values;
			// values and codes are the same array object, so a change through one shows through
			// the other.
			this.codes = values;
			this.labelsRes = labelsRes;
		}

		/** Shows this list (or items when given) with one entry checked and returns the dialog. */
		public AlertDialog show(Activity activity, boolean cancelable, int titleRes, String[] items, int checked,
				AdapterView.OnItemClickListener listener) {
			// Passed items replace the resource labels, and values still map to them by position.
			String[] labels = items != null ? items : activity.getResources().getStringArray(labelsRes);
			AlertDialog dialog = build(activity, titleRes, labels, checked, listener);
			// Only this instance form sets cancelable; the static show keeps the dialog's default.
			dialog.setCancelable(cancelable);
			dialog.show();
			return dialog;
		}

		public AlertDialog showList(Activity a, boolean cancelable, int title, String[] items, int checked, AdapterView.OnItemClickListener l) {
			return show(a, cancelable, title, items, checked, l);
		}

		public AlertDialog showChoiceDialog(Activity a, boolean cancelable, int title, String[] items, int checked, AdapterView.OnItemClickListener l) {
			return show(a, cancelable, title, items, checked, l);
		}

		public static AlertDialog show(Activity activity, int titleRes, String[] items, int checked,
				AdapterView.OnItemClickListener listener) {
			AlertDialog dialog = build(activity, titleRes, items, checked, listener);
			dialog.show();
			return dialog;
		}

		static AlertDialog build(Activity activity, int titleRes, String[] items, int checked,
				AdapterView.OnItemClickListener listener) {
			ListView list = new ListView(activity);
			list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, items));
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// A checked index outside the list leaves nothing checked; otherwise the list also
			// scrolls to that row.
			if (checked >= 0 && checked < items.length) {
				list.setItemChecked(checked, true);
				list.setSelection(checked);
			}
			list.setOnItemClickListener(listener);
			// No buttons are added, so the listener decides when the dialog closes.
			return new AlertDialog.Builder(activity).setTitle(titleRes).setView(list).create();
		}
	}

	/** The sort orders of DownloadList.sortBy, in the order of R.array.sort_modes. */
	public static final ChoiceDialog sortOptions = new ChoiceDialog(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, R.array.sort_modes);

	// ======================================================================================
	// User agents
	// ======================================================================================

	/** 0 default, 1..5 browsers, 6 the custom agent from the settings. */
	public static String[] userAgents() {
		// Positions 0 to 5 copy AGENTS, and position 6 is the custom agent, or agent 0 when none
		// is set.
		String[] a = new String[7];
		System.arraycopy(AGENTS, 0, a, 0, AGENTS.length);
		a[6] = Pref.downCustom != null ? Pref.downCustom : AGENTS[0];
		return a;
	}

	public static String[] userAgentNames() {
		// A clone, so a caller that changes the array does not change the labels for later
		// callers.
		return AGENT_NAMES.clone();
	}

	/** The agent chosen in the settings for the current network. */
	public static String getDefaultAgent() {
		try {
			// Pref.getUserAgent supplies the index; an index outside 0..6 throws, and defaultAgent
			// is returned.
			return userAgents()[Pref.getUserAgent()];
		} catch (Throwable e) {
			return defaultAgent;
		}
	}

	// ======================================================================================
	// The same helpers under the other names their callers use
	// ======================================================================================

	/** The application context as most screens read it; AApp sets it at process start. */
	public static Context context;
	/**
	 * All three names refer to the sortOptions instance.
	 */
	public static final ChoiceDialog typeOptions = sortOptions, dialogs = sortOptions, indexMap = sortOptions;
	/**
	 * The same agent as defaultAgent, and rootDir is rootPath under another name.
	 */
	public static final String defaultUserValue = AGENTS[0];
	public static final String rootDir = rootPath;
	/**
	 * initNotifications keeps both equal to notificationManager; they are null until it runs.
	 */
	public static NotificationManager notifier, notifManager;

	public static class ChoiceDialogs extends ChoiceDialog {
		/**
		 * These carry null values and label resource 0, so their instance show needs its items
		 * passed in.
		 */
		ChoiceDialogs() { super(null, 0); }
	}

	public static class DialogHelper extends ChoiceDialog {
		DialogHelper() { super(null, 0); }

		public static AlertDialog showSingleChoice(Activity a, int title, String[] items, int checked, AdapterView.OnItemClickListener l) { return show(a, title, items, checked, l); }
	}

	public static class BackKeyListener extends EnterKeyListener {}
	public static class DialogKeyListener extends EnterKeyListener {}
	public static class KeyFilterListener extends EnterKeyListener {}

	public static SharedPreferences getPrefs() { return prefs(); }
	public static SharedPreferences.Editor getEditor() { return editor(); }
	public static SharedPreferences.Editor prefsEditor() { return editor(); }
	public static SharedPreferences.Editor editPrefs() { return editor(); }
	public static boolean getOption(String key) { return isEnabled(key); }
	public static boolean isFlagOn(String key) { return isEnabled(key); }
	public static boolean isExpanded(String key) { return isEnabled(key); }
	public static boolean hasOption(String key) { return isEnabled(key); }
	public static boolean getBoolean(String key) { return isEnabled(key); }
	public static boolean getPrefBoolean(String key) { return isEnabled(key); }
	/** NOTE_ keys are one-time notes (on until shown); the others are flags (off until set). */
	public static boolean getFlag(String key) { return key.startsWith("NOTE_") ? isNoteEnabled(key) : isEnabled(key); }
	public static boolean isNoteShown(String key) { return isNoteEnabled(key); }
	public static boolean isValidNote(String key) { return isNoteEnabled(key); }
	public static void toggleSetting(String key) { toggleFlag(key); }
	public static void saveBoolean(String key, boolean v) { putBoolean(key, v); }
	public static void saveFlag(String key, boolean v) { putBoolean(key, v); }
	public static void putFlag(String key, boolean v) { putBoolean(key, v); }
	public static void putPrefBoolean(String key, boolean v) { putBoolean(key, v); }
	public static void setFlag(String key, boolean v) { putBoolean(key, v); }
	/**
	 * Marking a note shown means saving false, because isNoteEnabled reads notes as on until then.
	 */
	public static void markNoteShown(String key, boolean v) { putBoolean(key, v); }
	public static void setItemFlag(String key, boolean v) { putBoolean(key, v); }
	public static void savePref(String key, boolean v) { putBoolean(key, v); }
	public static void savePref(String key, String v) { putString(key, v); }
	public static void saveString(String key, String v) { putString(key, v); }
	public static void putPrefString(String key, String v) { putString(key, v); }
	public static String readString(String key, String def) { return getPrefString(key, def); }
	public static int getPrefInt(String key) { return getInt(key); }
	public static String[] folderKeys() { return getPathKeys(); }

	public static String getText(int res) { return getString(res); }
	public static String getResString(int res) { return getString(res); }
	public static String resString(int res) { return getString(res); }
	public static String getLabel(int res) { return getString(res); }
	public static String getStr(int res) { return getString(res); }
	public static String getRes(int res) { return getString(res); }
	public static String string(int res) { return getString(res); }
	public static String capitalize(String s) { return formatSummary(s); }

	public static void toast(int res) { showToast(res); }
	/**
	 * The long forms go through showMessage; only toast(int) stays a plain short toast.
	 */
	public static void toastLong(int res) { showMessage(res); }
	public static void showLongToast(int res) { showMessage(res); }
	public static void showError(int res) { showMessage(res); }
	public static void showAlert(int res) { showMessage(res); }
	public static void showInfo(int res) { showMessage(res); }
	public static void showHint(int res) { showMessage(res); }
	/**
	 * The one-argument showNotice is a plain message, while the two-argument form adds a title.
	 */
	public static void showNotice(int res) { showMessage(res); }
	public static void showMessage(int titleRes, int textRes) { showNotice(titleRes, textRes); }
	public static void showText(String text) { showMessage(text); }
	public static void showToastText(String text) { showMessage(text); }

	public static void startIntent(Intent i) { startActivity(i); }
	public static void launch(Intent i) { startActivity(i); }
	public static void launchIntent(Intent i) { startActivity(i); }
	public static void startSafely(Intent i) { startActivity(i); }
	public static void open(Intent i) { startActivity(i); }
	public static void startServices(Context c) { startService(c); }
	/**
	 * Despite the name, this broadcast goes through LocalBroadcastManager, not the system, as do
	 * the two forms after it.
	 */
	public static void sendBroadcast(Intent i) { sendLocalBroadcast(i); }
	public static void broadcastIntent(Intent i) { sendLocalBroadcast(i); }
	public static void sendLocal(Intent i) { sendLocalBroadcast(i); }
	public static void unregister(BroadcastReceiver r) { unregisterReceiver(r); }
	public static void refreshAll() { refreshUi(); }
	public static void refreshStatus() { refreshUi(); }
	public static void rescheduleAlarms() { applySchedule(); }
	public static void refreshSchedule() { applySchedule(); }
	public static void updateSchedule() { applySchedule(); }
	public static void initNotificationManager() { initNotifications(); }
	public static void ensureChannel() { initNotifications(); }
	public static void pause(long ms) { sleep(ms); }
	public static void delay(int ms) { sleep(ms); }

	public static void initAppContext(Context c) { init(c); }
	public static void initialize(Context c) { init(c); }
	public static void initActivity(Activity a) { setupActivity(a); }
	public static void attachActivity(Activity a) { setupActivity(a); }
	public static void initScreen(Activity a) { setupActivity(a); }
	public static void prepareDialog() { applyStyles(); }
	public static int getThemeId() { return themeId(); }
	public static int getThemeResId() { return themeId(); }
	public static int currentTheme() { return themeId(); }

	public static boolean isWifi() { return isWifiConnected(); }
	public static boolean isChargingSafe() { return isCharging(); }
	public static boolean isPowerConnected() { return isCharging(); }
	public static boolean batteryLow() { return isBatteryLow(); }
	public static boolean hasOverlayPermission() { return canDrawOverlays(); }
	public static void startForResult(Activity a, int code) { pickFolder(a, code); }
	public static void openFolderPicker(Activity a, int code) { pickFolder(a, code); }
	public static void requestFolder(Activity a, int code) { pickFolder(a, code); }

	public static String hostOf(String url) { return getHost(url); }
	public static boolean isLink(String s) { return isUrl(s); }
	public static boolean isValidUrl(String s) { return isUrl(s); }
	public static String normalizeLink(String s) { return normalizeUrl(s); }
	/**
	 * Both this and fileNameFor give the icon cache name for the link's host, not a file name for
	 * a download.
	 */
	public static String hashName(String url) { return cacheKey(url); }
	public static String fileNameFor(String url) { return cacheKey(url); }
	public static String getFileNameFromPath(String s) { return getFileName(s); }
	public static String nameFromUrl(String s) { return getFileName(s); }
	public static String nameFromLink(String s) { return getFileName(s); }
	public static String displayName(String s) { return getFileName(s); }
	public static String fixFileName(String s) { return cleanFileName(s); }
	public static String safeFileName(String s) { return cleanFileName(s); }
	public static String cleanName(String s) { return cleanFileName(s); }
	public static int detectType(String s) { return getFileType(s); }
	public static int fileTypeFor(String s) { return getFileType(s); }
	public static int editTypeOf(String s) { return getFileType(s); }
	public static int fileTypeOf(String s) { return getFileType(s); }
	public static String[] typeNames() { return fileTypes(); }
	/**
	 * The two-argument joinPath splits rather than joins: it returns categoryPath's folder of a
	 * full file path.
	 */
	public static String joinPath(boolean byType, String path) { return categoryPath(byType, path); }
	public static String joinPath(boolean byType, String base, int type, String sep) { return typedPath(byType, base, type, sep); }
	public static String getFolderPath(boolean byType, String base, int type, String sep) { return typedPath(byType, base, type, sep); }
	public static String getCardFolderPath(boolean byType, String base, int type, String sep) { return typedPath(byType, base, type, sep); }
	/**
	 * The free space in bytes, or Long.MAX_VALUE when it cannot be told.
	 */
	public static long computeLimit(String treeUri, String folder) { return freeSpace(treeUri, folder); }
	public static void saveItem(DownloadItem2 item, boolean register) { persistItem(item, register); }

	public static String formatValue(int limit) { return formatSpeed(limit); }
	public static String percentOf(DownloadItem2 item) { return getPercent(item); }
	public static int speedFor(int limit) { return getSpeedBytes(limit); }
	/** Bytes per second of a speed-limit setting, as a measured speed. */
	public static long toKilobytes(int limit) { return getSpeedBytes(limit); }

	public static String[] getUserAgents() { return userAgents(); }
	public static String[] getUserValues() { return userAgents(); }
	public static String[] getUserAgentNames() { return userAgentNames(); }
	public static String[] getUserLabels() { return userAgentNames(); }
	/**
	 * getChoices and getChoiceLabels return the agent labels, not the agent strings.
	 */
	public static String[] getChoices() { return userAgentNames(); }
	public static String[] getChoiceLabels() { return userAgentNames(); }
	public static String getUserValue() { return getDefaultAgent(); }
	public static String defaultUserAgent() { return getDefaultAgent(); }

	public static void playMelody(String sound) { playSound(sound); }

	public static void applyStyle(View v, boolean on) { setActive(v, on); }
	public static void setHighlighted(View v, boolean on) { setActive(v, on); }
	public static void setButtonEnabled(View v, boolean on) { setViewEnabled(v, on); }
	/**
	 * Only enables or dims the button; no other styling is applied.
	 */
	public static void styleButton(android.widget.Button b, boolean on) { setViewEnabled(b, on); }
	public static void setButtonText(TextView v, int res) { setText(v, res); }
	public static void setTextRes(TextView v, int res) { setText(v, res); }
	public static void setLabel(android.widget.Button v, int res) { setText(v, res); }
	public static void setLabel(TextView v, CharSequence text) { setText(v, text); }
	public static void setTextSafe(TextView v, CharSequence text) { setText(v, text); }
	public static void showText(TextView v, CharSequence text) { setText(v, text); }
	public static void setDropIcon(EditText e, int res) { setEndIcon(e, res); }
	public static void styleIcon(ImageView v) { tintIcon(v); }
	public static void styleView(ImageView v) { tintIcon(v); }
	public static void styleImageButton(ImageView v) { tintIcon(v); }
	public static void styleToolButton(ImageView v) { tintIcon(v); }
	public static void applyIconTint(ImageView v) { tintIcon(v); }
	public static void styleMenu(Menu m) { tintMenu(m); }
	public static void styleSubMenu(SubMenu m) { tintSubMenu(m); }
	public static void applyListStyle(ListView l) { styleList(l); }
	public static void setPaddingDims(View v, int l, int t, int r, int b) { setPadding(v, l, t, r, b); }
	public static void syncScroll(View v, ViewGroup g, int direction) { alignViews(v, g, direction); }
	public static NestedScrollView.OnScrollChangeListener setupScroll(NestedScrollView s) { return watchScroll(s); }
	public static NestedScrollView.OnScrollChangeListener styleScroll(NestedScrollView s) { return watchScroll(s); }

	/**
	 * createDialog and buildDialog also show the dialog at once, since both go to showDialog.
	 */
	public static AlertDialog createDialog(Activity a, View content) { return showDialog(a, content); }
	public static AlertDialog showCustomDialog(Activity a, View content) { return showDialog(a, content); }
	public static AlertDialog buildDialog(Activity a, View content) { return showDialog(a, content); }
	public static AlertDialog createDialogWithBody(Activity a, View content, View body) { return showDialog(a, content, body); }
	public static AlertDialog createViewDialog(Activity a, View content, View body) { return showDialog(a, content, body); }
	public static AlertDialog showDialogWithContent(Activity a, View content, View body) { return showDialog(a, content, body); }
	public static void styleDialog(AlertDialog d) { fitDialog(d); }
	public static void setupInputDialog(AlertDialog d) { fitDialog(d); }
}
