/*
 * Test helpers shared by the other test classes, plus one test that launches the app and saves a
 * screenshot. launch resolves the manifest's launcher activity, builds it through Robolectric and
 * calls settle. settle alternates between delivering pending startService intents and advancing
 * the main looper. Services are created once and kept in the static services map for the whole
 * process, so other classes reuse them or remove them there. saveRows and record let tests seed
 * the download database on disk before a launch, and texts flattens the visible text of a view for
 * assertions.
 */
package com.dv.get;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would: the activity that the manifest names for MAIN/LAUNCHER,
 * inside the Application the manifest names, then writes a PNG of its screen.
 * Run: mvn -q test -Dtest=AppStart   (the picture goes to target/screen.png, or -Dscreen=FILE)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/** Resolves and starts the launcher activity, lets it settle. */
	public static Activity launch() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// get(0) takes the first match, and throws IndexOutOfBoundsException when no activity
		// answers MAIN/LAUNCHER.
		ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		// NEW_TASK is added as for a start from a context that is not an activity.
		main.setClassName(context, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		// setup drives the activity through create, start, postCreate, resume and visible before
		// settle runs.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).setup();
		settle();
		return controller.get();
	}

	/**
	 * Keyed by the service's class name; the map is static, so its entries outlive each test, and
	 * a test that wants a fresh service must remove and destroy the old one.
	 */
	static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/**
	 * Runs the main looper's queued and delayed work for a while, as a running device would, and
	 * creates and starts each service that the app asked for, as Android would.
	 */
	@SuppressWarnings("unchecked")
	public static void settle() throws Exception {
		// 20 rounds of 100 ms give 2 s of looper time; a service started during the last round's
		// idle is not delivered until a later settle or startService.
		for (int i = 0; i < 20; i++) {
			Intent intent;
			// Keeps taking intents until the queue is empty, including any that a service's
			// onStartCommand queued.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				String name = intent.getComponent().getClassName();
				ServiceController<? extends Service> service = services.get(name);
				// A service is created only on its first intent; later intents go to the same
				// instance, as they would for a running service.
				if (service == null) {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
					services.put(name, service);
				}
				// startId is the round number i, so several intents delivered in one round share
				// an id.
				service.withIntent(intent).startCommand(0, i);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Writes what the activity's window shows to a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// -1 marks that the callback has not run yet; any value other than SUCCESS ends in the
		// exception below.
		int[] result = {-1};
		PixelCopy.request(activity.getWindow(), bm, r -> result[0] = r, new Handler(Looper.getMainLooper()));
		// The callback is posted to the main looper, so result is set only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		if (result[0] != PixelCopy.SUCCESS) throw new IllegalStateException("PixelCopy " + result[0]);
		// getAbsoluteFile comes first so that a bare relative name such as screen.png still has a
		// parent directory to create.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Saves download records in links.sqlite3 as the app stores them (a line a row, fields joined by <l>). */
	public static void saveLinks(String... lines) {
		saveRows("links", lines);
	}

	/** Saves rows in the app's table of that name, in its own file (links.sqlite3, books.sqlite3 ...). */
	static void saveRows(String table, String... lines) {
		// The table name is concatenated into the file name and the SQL, so it must be a plain
		// identifier such as links.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(table + ".sqlite3"), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
		// The version is set to 1 on every call, whether or not the file already held rows.
		db.setVersion(1);
		for (String line : lines) {
			ContentValues values = new ContentValues();
			values.put("line", line);
			// Rows are only appended, so calling twice with the same lines stores duplicates; _id
			// grows in insert order.
			db.insert(table, null, values);
		}
		db.close();
	}

	/** A stopped download's record: url, name, folder, state 0, nothing downloaded yet. */
	public static String record(String url, String name, long size) {
		// Fourteen fields joined by <l>: url, name, folder, 0, 0, size, 0, 0, 0, three empty
		// fields, 1, 1; for example, record(u, "a.bin", 1024) puts 1024 in the sixth field.
		return url + "<l>" + name + "<l>/sdcard/Download<l>0<l>0<l>" + size + "<l>0<l>0<l>0<l><l><l><l>1<l>1";
	}

	/** The texts of the visible text views under a view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// A view that is not VISIBLE is skipped together with all its children, so text under a
		// hidden parent never appears.
		if (view.getVisibility() != View.VISIBLE) return out;
		// Subclasses of TextView, such as Button and EditText, are collected as well, parent
		// before children, depth first.
		if (view instanceof TextView) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	@Test
	public void start() throws Exception {
		// -Dscreen overrides the output path; a relative path resolves against the working
		// directory.
		File file = new File(System.getProperty("screen", "target/screen.png"));
		screenshot(launch(), file);
		System.out.println("Screen written to " + file.getAbsolutePath());
	}
}
