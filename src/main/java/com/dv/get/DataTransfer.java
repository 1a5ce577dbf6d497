/*
 * Moves the download list, the settings and a plain list of links between the app and storage
 * chosen in the settings. The public methods reach their target through open and create, which
 * join a folder with the fixed name from name(), or through openFile and createFile, which take a
 * whole file. Each pair uses the stored URI when there is one, and the plain path otherwise. Data
 * is fully staged before the real target changes: the database goes through a cache copy, settings
 * are committed only after a full parse, and link text is built in memory.
 */
package com.dv.get;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Xml;

import androidx.documentfile.provider.DocumentFile;

import com.dv.adm2.R;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app's own data import and export. Each call works on a file in a folder chosen in the
 * settings: the data import folder (DATA_IMP0, a text list of links), the database folder
 * (DATA_IMP1, the download list as app_main + ".db") or the settings folder (DATA_IMP2, the
 * preferences as app_main + ".xml"). A folder is either a plain path or, when its _URI key is
 * set, a document tree. Every call returns whether it worked.
 */
public class DataTransfer {

	/**
	 * This is the name of both the cache staging file and the app database file, so importDatabase
	 * replaces exactly the file that exportDatabase reads.
	 */
	static final String LINKS_DB = "links.sqlite3";

	/** Loads the download list from the database file in the DATA_IMP1 folder. */
	public static boolean importDatabase() {
		// The staging copy is removed in the finally block on success and failure alike.
		File tmp = new File(AppUtils.appContext.getCacheDir(), LINKS_DB);
		try {
			InputStream in = open(Pref.dataImport1, Pref.dataImport1Uri, name(".db"));
			if (in == null) return false;
			// The whole source is read into the staging file first, so a read error stops before
			// the live database is overwritten.
			copy(in, new FileOutputStream(tmp));
			File db = AppUtils.appContext.getDatabasePath(LINKS_DB);
			db.getParentFile().mkdirs();
			copy(new FileInputStream(tmp), new FileOutputStream(db));
			// A leftover SQLite rollback journal belongs to the replaced file; removing it keeps
			// SQLite from replaying it into the imported one.
			new File(db.getPath() + "-journal").delete();
			Database.loadLinks();
			return true;
		} catch (Throwable e) {
			return false;
		} finally {
			tmp.delete();
		}
	}

	/** Writes the download list database into the DATA_IMP1 folder. */
	public static boolean exportDatabase() {
		try {
			// Saving a snapshot first makes the exported file match the list in memory, not an
			// older save.
			Database.saveLinks(DownloadList.snapshot());
			File db = AppUtils.appContext.getDatabasePath(LINKS_DB);
			if (!db.exists()) return false;
			OutputStream out = create(Pref.dataImport1, Pref.dataImport1Uri, name(".db"));
			if (out == null) return false;
			copy(new FileInputStream(db), out);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Writes the links of the download list, one per line, into the DATA_IMP0 file. The filter
	 * flags pick unfinished (EXPR_FLAG1), complete (EXPR_FLAG2) and failed (EXPR_FLAG3) items; with
	 * none set, all go. EXPR_FLAG4 adds the file name after each link.
	 */
	public static boolean exportLinks() {
		boolean any = Pref.exprFlag1 || Pref.exprFlag2 || Pref.exprFlag3;
		StringBuilder text = new StringBuilder();
		int count = 0;
		for (DownloadItem2 item : DownloadList.snapshot()) {
			// State 2 counts as complete, 4 as failed and any other as unfinished. Example: with
			// only EXPR_FLAG2 and EXPR_FLAG3 set, an item in state 2 passes and one in state 1 is
			// skipped.
			boolean done = item.state == 2, failed = item.state == 4;
			if (any && !((Pref.exprFlag1 && !done && !failed) || (Pref.exprFlag2 && done) || (Pref.exprFlag3 && failed)))
				continue;
			text.append(item.url);
			if (Pref.flag4) text.append("<info>").append(item.fileName);
			text.append("\n");
			count++;
		}
		// With no matching item no file is opened, so an earlier export is left untouched.
		if (count == 0) return false;
		try {
			OutputStream out = createFile(Pref.dataImport0, Pref.dataImport0Uri);
			if (out == null) return false;
			out.write(text.toString().getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Loads the settings from the XML file in the DATA_IMP2 folder into the preferences. */
	public static boolean importSettings() {
		try {
			InputStream in = open(Pref.dataImport2, Pref.dataImport2Uri, name(".xml"));
			if (in == null) return false;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			SharedPreferences.Editor editor = AppUtils.editor();
			int count = 0;
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				// Only start tags that carry a name attribute are entries, so the root map element
				// is skipped.
				if (ev != XmlPullParser.START_TAG) continue;
				String tag = parser.getName(), key = parser.getAttributeValue(null, "name");
				if (key == null) continue;
				String value = parser.getAttributeValue(null, "value");
				// Strings come from the element text and the other types from the value attribute,
				// matching how exportSettings writes them.
				if (tag.equals("string")) editor.putString(key, parser.nextText());
				else if (tag.equals("boolean")) editor.putBoolean(key, Boolean.parseBoolean(value));
				else if (tag.equals("int")) editor.putInt(key, Integer.parseInt(value));
				else if (tag.equals("long")) editor.putLong(key, Long.parseLong(value));
				else if (tag.equals("float")) editor.putFloat(key, Float.parseFloat(value));
				else continue;
				count++;
			}
			in.close();
			if (count == 0) return false;
			// Commit happens only after the whole loop, so a number that fails to parse anywhere
			// leaves every stored setting unchanged.
			editor.commit();
			Pref.loadSettings();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Writes the preferences as XML into the DATA_IMP2 folder. */
	public static boolean exportSettings() {
		try {
			OutputStream out = create(Pref.dataImport2, Pref.dataImport2Uri, name(".xml"));
			if (out == null) return false;
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "map");
			for (Map.Entry<String, ?> entry : AppUtils.prefs().getAll().entrySet()) {
				Object v = entry.getValue();
				// Values of any other type, such as string sets, get no tag and are skipped.
				// Example: an Integer 5 becomes an int element whose value attribute is "5".
				String tag = v instanceof Boolean ? "boolean" : v instanceof Integer ? "int" : v instanceof Long ? "long"
						: v instanceof Float ? "float" : v instanceof String ? "string" : null;
				if (tag == null) continue;
				xml.startTag(null, tag).attribute(null, "name", entry.getKey());
				if (tag.equals("string")) xml.text((String) v);
				else xml.attribute(null, "value", String.valueOf(v));
				xml.endTag(null, tag);
			}
			xml.endTag(null, "map");
			xml.endDocument();
			out.close();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Reads the links of the DATA_IMP0 file (one per line, an optional name after "<info>") into
	 * new items that are not yet in the download list.
	 */
	public static void importLinks(ArrayList items) {
		// Errors end the import silently, and items added before the error stay in the list.
		try {
			InputStream in = openFile(Pref.dataImport0, Pref.dataImport0Uri);
			if (in == null) return;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Example: "X<info>Y" gives link X and name Y; a line without the separator gives
				// only the link.
				String[] parts = line.split("<info>");
				String link = parts[0].trim();
				// Links of up to 7 characters, non-URLs and links already in the download list are
				// skipped.
				if (link.length() <= 7 || !AppUtils.isUrl(link) || DownloadList.findByKey(link) != null) continue;
				DownloadItem2 item = new DownloadItem2();
				// A blank name after the separator falls back to the name taken from the link.
				item.begin(link, parts.length > 1 && parts[1].trim().length() != 0
						? AppUtils.cleanFileName(parts[1].trim()) : AppUtils.getFileName(link));
				items.add(item);
			}
			reader.close();
		} catch (Throwable ignored) {
		}
	}

	// ---- files in a chosen folder ----

	static String name(String extension) {
		return AppUtils.getString(R.string.app_main) + extension;
	}

	/**
	 * A non-empty tree URI wins over the folder path. A missing file gives null, which the callers
	 * report as false.
	 */
	static InputStream open(String folder, String treeUri, String name) throws Exception {
		if (treeUri != null && treeUri.length() != 0) {
			DocumentFile dir = DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(treeUri));
			DocumentFile file = dir == null ? null : dir.findFile(name);
			return file == null ? null : AppUtils.appContext.getContentResolver().openInputStream(file.getUri());
		}
		File file = new File(folder, name);
		return file.isFile() ? new FileInputStream(file) : null;
	}

	static OutputStream create(String folder, String treeUri, String name) throws Exception {
		if (treeUri != null && treeUri.length() != 0) {
			DocumentFile dir = DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(treeUri));
			if (dir == null) return null;
			DocumentFile file = dir.findFile(name);
			if (file == null) file = dir.createFile("application/octet-stream", name);
			// An existing document of that name is reused; "wt" opens it with truncation, so a
			// shorter export leaves no old bytes at the end.
			return file == null ? null : AppUtils.appContext.getContentResolver().openOutputStream(file.getUri(), "wt");
		}
		// An unset plain folder gives null; otherwise the folder is created and any existing file
		// is overwritten.
		if (folder == null || folder.length() == 0) return null;
		new File(folder).mkdirs();
		return new FileOutputStream(new File(folder, name));
	}

	/** DATA_IMP0 names the file itself (a path, or a document URI). */
	static InputStream openFile(String path, String uri) throws Exception {
		if (uri != null && uri.length() != 0)
			return AppUtils.appContext.getContentResolver().openInputStream(Uri.parse(uri));
		if (path == null || path.length() == 0) return null;
		File file = new File(path);
		return file.isFile() ? new FileInputStream(file) : null;
	}

	static OutputStream createFile(String path, String uri) throws Exception {
		if (uri != null && uri.length() != 0)
			return AppUtils.appContext.getContentResolver().openOutputStream(Uri.parse(uri), "wt");
		if (path == null || path.length() == 0) return null;
		File file = new File(path);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		return new FileOutputStream(file);
	}

	/**
	 * Closes both streams even when reading or writing fails, so callers hand them over and must
	 * not use them afterwards.
	 */
	static void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buf = new byte[65536];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
