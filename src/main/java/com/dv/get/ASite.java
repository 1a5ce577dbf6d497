/*
 * Activity that edits the download settings kept for one host: its name, save folder, user agent,
 * load, thread and speed counts, and three option flags. The working values sit in static fields,
 * and the listener and runnable objects built here are each handed this activity. loadSiteSettings
 * fills those fields either from currentSite or from Pref defaults and pushes them into the views.
 * The add button copies them into a DownloadEntry and saves it, or deletes the shown entry when
 * nothing was edited. onResume starts SitePollRunnable, and onPause stops it, dismisses any dialog
 * and calls Database.startHostUpdate.
 */
package com.dv.get;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.adm2.R;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadStore;

import java.util.ArrayList;
import java.util.List;

public class ASite extends AppCompatActivity implements View.OnClickListener {

	private LayoutInflater inflater;
	private AppCompatActivity site;

	EditText pathField;
	private EditText downloadField, userField;
	private SeekBar loadSeek, threadSeek, speedSeek;
	TextView loadText, threadText, speedText;
	EditText hostNameField;
	ImageButton addButton;
	AlertDialog dialog;
	Handler pollHandler;
	Runnable pollRunnable;

	/**
	 * Registered for local "site-path" broadcasts in onCreate and unregistered in onDestroy;
	 * onActivityResult feeds it picked folders through that same action.
	 */
	private BroadcastReceiver siteReceiver = new PathReceiver(this);

	/**
	 * Static, so the values outlive this instance and the helper listener classes can read them;
	 * an empty hostName makes the add button do nothing.
	 */
	public static String hostName = "";
	public static String sitePath = "";
	public static String defaultPath = "";
	public static String userAgent = "";

	/**
	 * Zero means "not set": loadSiteSettings shows the Pref value instead. Seek ranges give loads
	 * 1..3, threads 1..9 and speed 16..961, where 961 is shown as MAX.
	 */
	public static int loadCount, threadCount, speedLimit;

	public static boolean autoRestart, wifiOnly;
	public static int algorithm;
	/**
	 * Null while the host has no stored entry; non-null with editing false turns the add button
	 * into a delete button.
	 */
	static DownloadEntry currentSite;
	/**
	 * Set by refreshDownloadText, setUserChoice and setHostName, and cleared by resetEditing and
	 * loadSiteSettings; it decides between delete and update in onClick.
	 */
	static boolean editing;

	/**
	 * True unless the starting intent passes "text" = false. When true, resetEditing also sends a
	 * local "editor-path" broadcast.
	 */
	private static boolean textMode;

	/**
	 * Dismiss errors are swallowed, and the field is cleared even when there was no dialog.
	 */
	static void dismissDialog(ASite site) {

		if (site.dialog != null) {
			try {
				site.dialog.dismiss();
			} catch (Throwable ignored) {}
		}

		site.dialog = null;
	}

	/**
	 * Shows the stop icon only for a stored, unedited site, matching the delete branch of onClick;
	 * every other state shows add.
	 */
	static void updateAddButton(ASite site) {

		site.addButton.setImageResource((currentSite != null && !editing) ?
			R.drawable.menu_stop :
			R.drawable.menu_add);

		AppUtils.styleIcon(site.addButton);
	}

	static void applyHostName(ASite site, String name) {
		site.setHostName(name);
	}

	@Override
	public void onCreate(Bundle p) {

		// The theme must be set before super.onCreate builds the window; if setup fails the
		// activity closes instead of showing an unstyled screen.
		try {
			AppUtils.init(getApplicationContext());
			setTheme(AppUtils.getThemeId());
		} catch (Throwable e) {
			finish();
			return;
		}

		super.onCreate(p);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		// Reset on each creation because the static keeps the value left by an earlier instance.
		textMode = true;

		try {
			textMode = getIntent().getBooleanExtra("text", true);
		} catch (Throwable ignored) {}

		if (!textMode) {
			AEditor.link = "";
			AEditor.fileName = "";
		}

		// Both editor fields must be non-null, since the host name is taken from AEditor.link
		// below.
		if ((AEditor.fileName == null) ||
			(AEditor.link == null)) {
			finish();
			return;
		}

		try {
			setContentView(R.layout.activity_site);
		} catch (Throwable e) {
			finish();
			return;
		}

		site = this;

		AppUtils.setupActivity(site);
		inflater = getLayoutInflater();
		AppUtils.setupScroll((NestedScrollView) findViewById(R.id.scrollview));

		hostNameField = (EditText) findViewById(R.id.site_host_name);

		pathField = (EditText) findViewById(R.id.site_path_edit);
		downloadField = (EditText) findViewById(R.id.site_down_edit);
		userField = (EditText) findViewById(R.id.site_user_edit);

		AppUtils.setEndIcon(pathField, R.drawable.menu_folder);
		AppUtils.setEndIcon(downloadField, R.drawable.menu_drop);
		AppUtils.setEndIcon(userField, R.drawable.menu_drop);

		hostNameField.setOnKeyListener(new AppUtils.EnterKeyListener());

		pathField.setOnClickListener(this);
		downloadField.setOnClickListener(this);
		userField.setOnClickListener(this);

		loadText = (TextView) findViewById(R.id.site_load_text);
		threadText = (TextView) findViewById(R.id.site_thrd_text);
		speedText = (TextView) findViewById(R.id.site_sped_text);

		loadSeek = (SeekBar) findViewById(R.id.site_load_seek);
		threadSeek = (SeekBar) findViewById(R.id.site_thrd_seek);
		speedSeek = (SeekBar) findViewById(R.id.site_sped_seek);

		// Progress 0..2 stands for 1..3 loads, because loadSiteSettings sets progress to value -
		// 1.
		loadSeek.setMax(2);
		threadSeek.setMax(8);

		// Progress 0..945 maps to speed value = progress + 16, so the top step is 961.
		speedSeek.setMax(961 - 16);

		addButton = (ImageButton) findViewById(R.id.site_host_add);
		addButton.setOnClickListener(this);

		ImageButton lButton = (ImageButton) findViewById(R.id.site_host_list);
		AppUtils.styleIcon(lButton);
		lButton.setOnClickListener(this);

		Button cButton = (Button) findViewById(R.id.site_canc);
		AppUtils.setButtonText(cButton, R.string.s018);
		AppUtils.applyStyle(cButton, true);
		cButton.setOnClickListener(this);

		hostNameField.addTextChangedListener(new SiteTextWatcher(this));

		loadSeek.setOnSeekBarChangeListener(new LoadSeekListener(this));
		threadSeek.setOnSeekBarChangeListener(new ThreadSeekListener(this));
		speedSeek.setOnSeekBarChangeListener(new SpeedSeekListener(this));


		hostName = AppUtils.getHost(AEditor.link);

		hostNameField.setText(hostName);


		// Uses the application context so the registration matches AppUtils.unregisterReceiver in
		// onDestroy.
		LocalBroadcastManager.getInstance(AppUtils.appContext).registerReceiver(siteReceiver, new IntentFilter("site-path"));
	}

	@Override
	public void onBackPressed() {
		resetEditing();
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {

		// The request code is not checked, so any OK result is treated as a folder pick
		// (pickFolder uses 21).
		if (result != RESULT_OK) {
			return;
		}

		Uri uri = data.getData();

		if (uri != null) {
			try {

				// Only the read and write grant bits from the result are kept, so that the
				// permission lasts past this process.
				getContentResolver().takePersistableUriPermission(uri,
					data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

				// Hands the folder on as a "site-path" broadcast, so it takes the same path
				// through PathReceiver as other folder picks.
				AppUtils.sendBroadcast(new Intent("site-path").putExtra("path", uri.toString()).putExtra("name", "name"));

			} catch (Throwable ignored) {}
		}
	}

	@Override
	public void onDestroy() {

		AppUtils.unregisterReceiver(siteReceiver);

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.site_host_add:

				if (hostName.length() == 0) {
					break;
				}

				final boolean isNew = currentSite == null;

				// A stored site shown without edits is deleted from the store and the database,
				// and currentSite is cleared.
				if ((!isNew) &&
					(!editing)) {

					AppUtils.toast(R.string.s075);

					DownloadStore.removeItem(currentSite);
					Database.startHostDelete(currentSite);

					currentSite = null;

					resetEditing();

					break;
				} else if (isNew) {
					currentSite = new DownloadEntry();
				}

				final DownloadEntry entry = currentSite;

				entry.name = hostName.substring(0);
				entry.url = defaultPath.substring(0);
				entry.referer = userAgent.substring(0);

				// Field mapping shared with loadSiteSettings: state holds loads, connections holds
				// threads, retryCount holds speed, extra holds the folder URI, url holds the
				// default path, and referer holds the user agent.
				entry.state = loadCount;
				entry.connections = threadCount;
				entry.retryCount = speedLimit;

				entry.extra = sitePath.substring(0);

				entry.priority = algorithm;
				entry.paused = autoRestart;
				entry.hidden = wifiOnly;

				// Only a new entry is added to the store and saved here; an existing entry is
				// changed in place with no save call in this method.
				if (isNew) {
					AppUtils.toast(R.string.s073);

					DownloadStore.addItem(currentSite);

					final ArrayList<DownloadEntry> list = new ArrayList<>();
					list.add(entry);
					Database.startHostSave(list);

				} else {
					AppUtils.toast(R.string.s074);
				}

				resetEditing();
				break;

			case R.id.site_path_edit:

				// With a folder URI already set, the system folder picker opens; otherwise APath
				// opens with card and editor modes off and an empty path.
				if (sitePath.length() != 0) {
					AppUtils.pickFolder(site, 21);
				} else {
					APath.isCardMode = false;
					APath.isEditorMode = false;
					APath.currentPath = "";
					AppUtils.startActivity(new Intent(AppUtils.appContext, APath.class));
				}
				break;

			case R.id.site_down_edit:

				new SiteOptionsDialog();
				break;

			case R.id.site_user_edit:

				showPicker(2);
				break;

			case R.id.site_host_list:

				showPicker(1);
				break;

			case R.id.site_canc:

				// Closing is put off by 50 ms through FinishOrSaveRunnable instead of being done
				// inline.
				new Handler().postDelayed(new FinishOrSaveRunnable(this), 50);
				break;

		}
	}

	@Override
	protected void onPause() {

		// A dialog left open would outlive the paused window; the poll callbacks are removed so
		// the runnable stops until onResume.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Throwable ignored) {}
		}

		dialog = null;

		if (pollHandler != null) {
			pollHandler.removeCallbacks(pollRunnable);
		}

		pollHandler = null;
		pollRunnable = null;

		Database.startHostUpdate();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh handler on each resume, and one run at once; pollHandler and pollRunnable are
		// kept so onPause can remove the callbacks.
		pollHandler = new Handler();
		pollRunnable = new SitePollRunnable(this);
		pollRunnable.run();
	}

	/**
	 * In text mode the editor is told through a local "editor-path" broadcast; editing always
	 * ends.
	 */
	final void resetEditing() {

		if (textMode) {
			AppUtils.sendLocalBroadcast(new Intent("editor-path"));
		}

		editing = false;
	}

	/**
	 * Any options change counts as an edit, so the add button no longer deletes.
	 */
	final void refreshDownloadText() {
		editing = true;

		downloadField.setText(currentOptions());
	}

	final void postDelayedTask() {
		new Handler().postDelayed(new FinishRunnable(this), 50);
	}

	/**
	 * Joins the labels of the active options with "; " and drops the trailing separator. autoRestart
	 * and wifiOnly alone give "s204; s290". With no option set, the s076 text is shown.
	 */
	private String currentOptions() {

		String out = "";

		if (algorithm == 1) {
			out += AppUtils.getString(R.string.s122) + "; ";
		}

		if (autoRestart) {
			out += AppUtils.getString(R.string.s204) + "; ";
		}

		if (wifiOnly) {
			out += AppUtils.getString(R.string.s290) + "; ";
		}

		if (out.endsWith("; ")) {
			out = out.substring(0, out.length() - 2);
		}

		return (out.length() == 0) ?
		AppUtils.getString(R.string.s076) :
		AppUtils.formatSummary(out);
	}

	/**
	 * Index 0 takes the default value, index 6 takes Pref.downCustom, and any other index reads
	 * getUserValues; showPicker(2) uses the same mapping in reverse to preselect.
	 */
	final void setUserChoice(int index) {

		editing = true;

		final String choice = (index == 0) ?
		AppUtils.defaultUserValue :
		(index == 6) ?
		Pref.downCustom : AppUtils.getUserValues()[index];

		userAgent = choice;
		userField.setText(choice);
	}

	/**
	 * Both branches clear editing, because freshly loaded values are not user changes.
	 */
	final void loadSiteSettings() {

		if (currentSite == null) {

			defaultPath = Pref.downloadDirs.substring(0);
			userAgent = AppUtils.getUserValue();

			loadCount = Pref.getLoads();
			threadCount = Pref.getThreads();
			speedLimit = Pref.getSpeed();

			sitePath = Pref.getCardPath();

			editing = false;

			algorithm = Pref.getAlgorithm();
			autoRestart = Pref.autoStart;
			wifiOnly = Pref.wifiFlag;

		} else {

			defaultPath = currentSite.url;
			userAgent = currentSite.referer;

			loadCount = currentSite.state;
			threadCount = currentSite.connections;
			speedLimit = currentSite.retryCount;

			sitePath = currentSite.extra;

			editing = false;

			algorithm = currentSite.priority;
			autoRestart = currentSite.paused;
			wifiOnly = currentSite.hidden;
		}

		// Shows the folder URI's last path segment if one is set, else the default path, else
		// Pref.downloadDirs.
		pathField.setText((sitePath.length() != 0) ?
			Uri.parse(sitePath).getLastPathSegment() :
			((defaultPath.length() != 0) ?
				defaultPath :
				Pref.downloadDirs.substring(0)));

		downloadField.setText(currentOptions());

		userField.setText((userAgent.length() != 0) ?
		userAgent :
		AppUtils.getUserValue());

		// For example, loadCount 0 with Pref.getLoads() 2 gives progress 1 and the text " 2".
		int k = (loadCount == 0) ? Pref.getLoads() : loadCount;

		loadSeek.setProgress(k - 1);

		AppUtils.setText(loadText, " " + k);

		AppUtils.applyStyle(loadText, true);


		k = (threadCount == 0) ? Pref.getThreads() : threadCount;

		threadSeek.setProgress(k - 1);

		AppUtils.setText(threadText, " " + k);

		AppUtils.applyStyle(threadText, true);


		// For example, k = 961 gives progress 945, the maximum, and the text " MAX"; any other k
		// is formatted by formatSpeed.
		k = (speedLimit == 0) ? Pref.getSpeed() : speedLimit;

		speedSeek.setProgress(k - 16);

		AppUtils.setText(speedText, " " +
			((k == 961) ?
				"MAX" :
				AppUtils.formatSpeed(k)));

		AppUtils.applyStyle(speedText, true);
	}

	private void setHostName(String name) {

		editing = true;
		hostNameField.setText(name);
	}

	/**
	 * which 1 lists stored hosts, 2 lists user agents, and 3 shows a confirm dialog; other values
	 * do nothing.
	 */
	public void showPicker(final int which) {

		if (site == null || site.isFinishing()) {
			return;
		}

		if (which == 1) {

			List<String> list = new ArrayList<>();

			for (DownloadEntry e : DownloadStore.getItemsWithState(0)) {
				list.add(e.name);
			}

			String[] s = list.toArray(new String[list.size()]);

			// No stored hosts means no dialog is shown.
			if (s.length == 0) {
				return;
			}

			// Stays -1 when no stored name equals hostName, ignoring case.
			int c = -1;

			for (int i = 0; i < s.length; i++) {
				if (hostName.compareToIgnoreCase(s[i]) == 0) {
					c = i;
					break;
				}
			}

			dialog = AppUtils.ChoiceDialogs.show(
				site,
				R.string.s714, s, c,
				new SiteNameClickListener(this, s)
			);

		} else if (which == 2) {

			int i;
			int c = -1;

			if (userAgent.compareToIgnoreCase(AppUtils.defaultUserValue) == 0) {
				c = 0;
			} else if (userAgent.compareToIgnoreCase(Pref.downCustom) == 0) {
				c = 6;
			} else {
				String[] t = AppUtils.getUserValues();

				for (i = 0; i < t.length; i++) {
					if (userAgent.compareToIgnoreCase(t[i]) == 0) {
						c = i;
						break;
					}
				}
			}

			dialog = AppUtils.ChoiceDialogs.show(
				site,
				R.string.s700, AppUtils.getUserLabels(), c,
				new SiteUserAgentClickListener(this)
			);

		} else if (which == 3) {

			// Inflate failures leave no dialog, and the method returns.
			View layout;
			TextView text;

			try {
				layout = inflater.inflate(R.layout.activity_dialog, null);

				text = (TextView) layout.findViewById(R.id.dialog_title);

			} catch (Throwable not) {
				dialog = null;
				return;
			}

			text.setText(R.string.s619);

			final Button canButton = (Button) layout.findViewById(R.id.dialog_canc);
			final Button okButton = (Button) layout.findViewById(R.id.dialog_okay);

			AppUtils.applyStyle(canButton, true);
			AppUtils.applyStyle(okButton, true);

			AppUtils.setButtonText(canButton, R.string.s017);
			AppUtils.setButtonText(okButton, R.string.s016);

			// The two buttons hand the choice on to the discard and confirm listeners, which are
			// given this activity.
			canButton.setOnClickListener(new SiteDiscardClickListener(this));
			okButton.setOnClickListener(new SiteConfirmClickListener(this));

			try {

				dialog = AppUtils.createDialog(site, layout);

			} catch (Throwable ignored) {
				dialog = null;
			}
		}
	}

	/**
	 * Options dialog with three checkboxes that mirror algorithm == 1, autoRestart and
	 * wifiOnly. The constructor builds and shows it, and the result is kept in dialog.
	 */
	public class SiteOptionsDialog {
		/**
		 * The outer activity; the constructor checks it, and its results go into the outer dialog
		 * field.
		 */
		final ASite site = ASite.this;

		public SiteOptionsDialog() {

			if (site == null || site.isFinishing()) {
				dialog = null;
				return;
			}

			View layout;
			TextView text;

			try {
				layout = inflater.inflate(R.layout.activity_dialog, null);

				text = (TextView) layout.findViewById(R.id.dialog_title);
			} catch (Throwable ignored) {
				dialog = null;
				return;
			}

			text.setText(R.string.s200);

			((Button) layout.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);

			final Button button = (Button) layout.findViewById(R.id.dialog_okay);
			AppUtils.applyStyle(button, true);
			AppUtils.setButtonText(button, R.string.s018);
			// The single button gets both this dialog and the activity; the cancel button was
			// hidden above.
			button.setOnClickListener(new SiteActionClickListener(this, ASite.this));

			View others = inflater.inflate(R.layout.dialog_check, null);

			final CheckBox c = (CheckBox) others.findViewById(R.id.pcheck1);

			final CheckBox b = (CheckBox) others.findViewById(R.id.pcheck2);
			final CheckBox d = (CheckBox) others.findViewById(R.id.pcheck3);

			((CheckBox) others.findViewById(R.id.pcheck4)).setVisibility(View.GONE);
			((CheckBox) others.findViewById(R.id.pcheck5)).setVisibility(View.GONE);
			((CheckBox) others.findViewById(R.id.pcheck6)).setVisibility(View.GONE);

			c.setText(AppUtils.getText(R.string.s122));

			b.setText(AppUtils.getText(R.string.s204));

			d.setText(AppUtils.getText(R.string.s290));

			// Boxes start from the static flags; algorithm counts as checked only when it equals
			// 1.
			c.setChecked(algorithm == 1);

			b.setChecked(autoRestart);

			d.setChecked(wifiOnly);

			c.setOnCheckedChangeListener(new SiteAlgorithmCheckListener(this, ASite.this));

			b.setOnCheckedChangeListener(new SiteRestartCheckListener(this, ASite.this));

			d.setOnCheckedChangeListener(new SiteWifiCheckListener(this, ASite.this));

			try {

				dialog = AppUtils.createDialogWithBody(site, layout, others);

			} catch (Throwable ignored) {
				dialog = null;
			}
		}
	}
}
