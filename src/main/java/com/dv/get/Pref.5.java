package com.dv.get;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.dv.adm2.R;
import com.dv.get.download.BookList;
import com.dv.get.download.DownloadList;

/**
 * Settings screen that is also the shared-preferences change listener. The static fields hold the
 * current stored values, and onPrefChanged reads them, so they must already hold the new value
 * before a key is handled here.
 */
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static int downloadTimeout3GWF;
	public static int topWindowHeight;
	private static int algorithm;
	public static int downAdd;
	public static int topWindowSize;
	private static int downUserAgent3GWF;
	public static int topWindowTextColor;
	public static String downCustom;
	public static int topWindowBackColor;
	public static int topWindowPressColor;
	public static int topWindowAlpha;
	public static int topWindowHorizontal;
	public static boolean servFlag;
	public static int topWindowVertical;
	public static boolean noteComm;
	public static int topWindowX;
	public static boolean noteFlag;
	public static int topWindowY;
	public static int powerStop;
	public static int colorTheme;
	public static boolean browserHistory;
	public static boolean browserDesktop;
	public static int largeFlag;
	public static boolean browserIcon;
	public static boolean browserFlag;
	public static String archiveName;
	public static boolean archiveEditFlag;
	public static boolean optionFlag;
	public static String archiveType;
	public static String programName;
	public static String programType;
	private static int lightMainColor;
	public static String videoName;
	private static int lightNameColor;
	public static String videoType;
	private static int infoColorLight;
	public static String musicName;
	private static int lightProgressColor;
	public static String musicType;
	private static int backColorLight;
	public static String imageName;
	private static int createColorLight;
	public static int vibrateAdd;
	public static String imageType;
	private static int errorColorLight;
	public static String textName;
	private static int lightSuccessColor;
	public static String downloadDirs;
	public static int vibrateFull;
	public static String textType;
	private static int blackMainColor;
	public static boolean downFileNew;
	public static int vibrateError;
	public static String otherName;
	private static int blackNameColor;
	static SharedPreferences.Editor prefEditor;
	public static boolean autoStart;
	private static int blackInfoColor;
	private static int blackProgressColor;
	public static int dialogStyle;
	private static int backColorBlack;
	private static int colorProgress;
	private static int blackCretColor;
	private static int downThreads3G;
	public static int soundChannel;
	private static int blackErrorColor;
	private static int downSpeed3G;
	public static boolean schedFlag;
	private static int blackSuccessColor;
	private static int dialogStyle2;
	public static String scheduleStart;
	private static int downErrors3G;
	public static String scheduleStop;
	private static int downTimeout3G;
	private static int downAlgorithm3G;
	private static int downUserAgent3G;
	private static int countValue;
	private static int downThreadsWF;
	private static int downSpeedWF;
	private static int downMinSizeWF;
	private static int downErrorsWF;
	private static int downTimeoutWF;
	public static int servStop;
	public static boolean topWindowFlag;
	private static int downAlgorithmWF;
	private static int downUserAgentWF;
	private static int downLoads3GWF;
	private static int downThreads3GWF;
	private static int downSpeed3GWF;
	private static int downMinSize3GWF;
	private static int zoomLevel;
	public static int topWindowWidth;

	private SeekBarPreference powerStopSlider;
	private SeekBarPreference largeSizeSlider;
	private SwitchPref powerAutoSwitchBox;
	private SwitchPref dummyField;
	private TextPreference archiveTypeEditor;
	private TextPreference programTypeEditor;
	private int firstIndex;
	private TextPreference videoTypeEditor;
	private boolean savedServiceFlag2;
	private TextPreference musicTypeEditor;
	private boolean changed;
	private TextPreference imageTypeEditor;
	private TextPreference textTypeEditor;
	private TextPreference archiveNameEditor;
	private TextPreference programNameEditor;
	private TextPreference videoNameEditor;
	private TextPreference musicNameEditor;
	private TextPreference imageNameEditor;
	private TextPreference textNameEditor;
	private TextPreference otherNameEditor;
	private SeekBarPreference topWindowSizeSlider;
	private SeekBarPreference topWindowHeightSlider;
	private SeekBarPreference topWindowWidthSlider;
	private SeekBarPreference topWindowAlphaSlider;
	private SeekBarPreference topWindowXSlider;
	private SeekBarPreference topWindowYSlider;
	private PreferenceScreen topWindowHorizontalScreen;
	private PreferenceScreen topWindowVerticalScreen;
	private PreferenceScreen archiveScreen;
	private PreferenceScreen programScreen;
	private PreferenceScreen appScreen;
	private PreferenceScreen musicScreen;
	Activity activity;
	private PreferenceScreen imageScreen;
	private PreferenceScreen mainScreen;
	private PreferenceScreen otherScreen;
	private PreferenceScreen downloadScreen;
	private FolderPref archivePathPicker;
	private FolderPref downloadDirsPicker;
	private FolderPref programPathPicker;
	private PreferenceScreen downloadProfileScreen;
	private FolderPref videoPathPicker;
	private SeekBarPreference prefListener;
	private FolderPref musicPathPicker;
	private SeekBarPreference downThreadsSlider;
	private FolderPref imagePathPicker;
	private SeekBarPreference downSpeedSlider;
	private FolderPref textPathPicker;
	private NumberPreference downMinSizeSlider;
	private FolderPref otherPathPicker;
	private NumberPreference downErrorsSlider;
	private SwitchPref topWindowFlagBox;
	private NumberPreference downTimeoutSlider;
	private ColorPref topWindowTextColorPicker;
	private PreferenceScreen algorithmScreen;
	private ColorPref topWindowBackColorPicker;
	private PreferenceScreen userAgentScreen;
	private ColorPref topWindowProgressColorPicker;
	private TextPreference customPref;
	private ColorPref themeMainColorPicker;
	private PreferenceScreen noteCommScreen;
	private ColorPref themeNameColorPicker;
	private SeekBarPreference vibrateAddSlider;
	private ColorPref themeInfoColorPicker;
	private SeekBarPreference vibrateFullSlider;
	private ColorPref themeBackColorPicker;
	private SeekBarPreference vibrateErrorSlider;
	private ColorPref themeProgressColorPicker;
	private PreferenceScreen soundChannelScreen;
	private ColorPref themeCretColorPicker;
	private TimePreference schedStartPicker;
	private ColorPref themeErrorColorPicker;
	private TimePreference schedStopPicker;
	private ColorPref themeSuccessColorPicker;
	private PreferenceScreen downloadAddScreen;
	private PreferenceScreen themeSlotScreen;
	private SeekBarPreference serviceStopSlider;
	private PreferenceScreen noteFlagScreen;

	private class SwitchPref extends CheckBoxPreference {
		SwitchPref(Context context) {super(context);}
		@Override
		protected View onCreateView(ViewGroup parent) {
			// Inflates item_pref and makes the SwitchCompat under android.R.id.checkbox visible.
			// The checkbox preference binds its checked state to the view with that id.
			View v = inflater.inflate(R.layout.item_pref, parent, false);
			((SwitchCompat) v.findViewById(android.R.id.checkbox)).setVisibility(View.VISIBLE);
			return v;
		}

		/**
		 * Sets title, key and default, then adds this preference to root. A summaryId of 0 leaves
		 * the summary unset. Returns this so the call can be chained.
		 */
		public SwitchPref configure(PreferenceScreen root, int nameId, int summaryId, String prefId, Boolean def) {
			setTitle(nameId);
			if (summaryId != 0) setSummary(summaryId);
			setKey(prefId);
			setDefaultValue(def);
			root.addPreference(this);
			return this;
		}
	}

	/**
	 * Refreshes the summary of the preference behind the changed key and runs that key's side
	 * effects. A new editor is taken on each call, and every write below commits at once. Keys not
	 * listed here are ignored.
	 */
	private void onPrefChanged(SharedPreferences pref, String key) {
		prefEditor = pref.edit();
		String bytes = getString(R.string.s703);
		String kbytes = getString(R.string.s704);
		// Label arrays are indexed directly by stored ints: two entries each, five for cs675. A
		// stored index outside that range throws ArrayIndexOutOfBoundsException here.
		CharSequence[]
			cs705 = {bytes, kbytes},
			cs276 = {getString(R.string.s277), getString(R.string.s278)},
			cs211 = {getString(R.string.s211), getString(R.string.s212)},
			cs322 = {getString(R.string.s323), getString(R.string.s324)},
			cs325 = {getString(R.string.s326), getString(R.string.s327)},
			cs675 = {getString(R.string.s676), getString(R.string.s677), getString(R.string.s678),
					 getString(R.string.s679), getString(R.string.s680)};
		switch (key) {
			case "DOWN_DIRS":
				String path = getCardPath();
				// An empty card path shows downloadDirs as it is. Otherwise the summary is the
				// last segment of the parsed URI.
				downloadDirsPicker.setSummary(path.isEmpty() ? downloadDirs : Uri.parse(path).getLastPathSegment());

				// Note 4 is shown only on KitKat, when the note is enabled and downloadDirs equals
				// AppSettings.restrictedPath.
				if (AppSettings.isNoteEnabled("NOTE_KITKATE") && AppSettings.isKitKat() &&
					AppSettings.restrictedPath.compareTo(downloadDirs) == 0)

					showNoteDialog(4);
				break;

			case "DOWN_FILENEW":
				// Note 1 is shown only when new-file mode is switched off and the note is enabled.
				if (AppSettings.isNoteEnabled("NOTE_NEWFILE") && !downFileNew)
					showNoteDialog(1);
				break;

			// Changing the profile flag also changes the download mode, then falls through so the
			// profile-dependent rows are rebuilt as well.
			case "DOWN_PROFLAG":
				DownloadList.onModeChanged();
				// falls through

			case "DOWN_PROFILE":
				downloadProfileScreen.setSummary(cs211[dialogStyle]);

				// The profile-dependent rows are removed first, so buildDownloadPrefs can add the
				// current profile's set without duplicating rows already on the screen.
				downloadScreen.removePreference(prefListener);
				downloadScreen.removePreference(downThreadsSlider);
				downloadScreen.removePreference(downSpeedSlider);
				downloadScreen.removePreference(downMinSizeSlider);
				downloadScreen.removePreference(downErrorsSlider);
				downloadScreen.removePreference(downTimeoutSlider);
				downloadScreen.removePreference(userAgentScreen);
				downloadScreen.removePreference(algorithmScreen);
				downloadScreen.removePreference(customPref);

				buildDownloadPrefs();
				break;

			case "DOWN_LOADS_3G":
				// A change to the number of parallel downloads also calls
				// DownloadList.onModeChanged. The 3G and 3G/WiFi profiles do the same.
				prefListener.setSummary(colorProgress + " " + getString(R.string.s214));

				DownloadList.onModeChanged();
				break;

			case "DOWN_THREADS_3G":
				downThreadsSlider.setSummary(downThreads3G + " " + getString(R.string.s216));
				break;

			case "_DOWN_SPEED_3G":
				// A stored speed of 961 is shown as "MAX" instead of a formatted speed. The same
				// holds for the other two profiles.
				downSpeedSlider.setSummary(downSpeed3G != 961 ? AppSettings.formatSpeed(downSpeed3G) : "MAX");
				break;

			case "DOWN_MINSIZE_3G":
				// For the minimum size, error, timeout, vibration, size and coordinate sliders, a
				// value of 0 shows the s076 text instead of a number with its unit.
				downMinSizeSlider.setSummary(dialogStyle2 == 0 ? getString(R.string.s076) :
											dialogStyle2 + " " + getString(R.string.s219));
				break;

			case "DOWN_ERRORS_3G":
				downErrorsSlider.setSummary(downErrors3G == 0 ? getString(R.string.s076) :
											downErrors3G + " " + getString(R.string.s221));
				break;

			case "DOWN_TIMEOUT_3G":
				downTimeoutSlider.setSummary(downTimeout3G == 0 ? getString(R.string.s076) :
											downTimeout3G + " " + getString(R.string.s223));
				break;

			case "DOWN_ALGORITM_3G":
				algorithmScreen.setSummary(cs705[downAlgorithm3G]);
				break;

			case "DOWN_USERAGENT_3G":
				userAgentScreen.setSummary(AppSettings.getUserAgentNames()[downUserAgent3G]);

				// The custom user-agent field is editable only when index 6 is selected. Any other
				// index disables it.
				customPref.setEnabled(downUserAgent3G == 6);
				break;

			case "DOWN_LOADS_WF":
				prefListener.setSummary(countValue + " " + getString(R.string.s214));

				DownloadList.onModeChanged();
				break;

			case "DOWN_THREADS_WF":
				downThreadsSlider.setSummary(downThreadsWF + " " + getString(R.string.s216));
				break;

			case "_DOWN_SPEED_WF":
				downSpeedSlider.setSummary(downSpeedWF != 961 ? AppSettings.formatSpeed(downSpeedWF) : "MAX");
				break;

			case "DOWN_MINSIZE_WF":
				downMinSizeSlider.setSummary(downMinSizeWF == 0 ? getString(R.string.s076) :
											downMinSizeWF + " " + getString(R.string.s219));
				break;

			case "DOWN_ERRORS_WF":
				downErrorsSlider.setSummary(downErrorsWF == 0 ? getString(R.string.s076) :
											downErrorsWF + " " + getString(R.string.s221));
				break;

			case "DOWN_TIMEOUT_WF":
				downTimeoutSlider.setSummary(downTimeoutWF == 0 ? getString(R.string.s076) :
											downTimeoutWF + " " + getString(R.string.s223));
				break;

			case "DOWN_ALGORITM_WF":
				algorithmScreen.setSummary(cs705[downAlgorithmWF]);
				break;

			case "DOWN_USERAGENT_WF":
				userAgentScreen.setSummary(AppSettings.getUserAgentNames()[downUserAgentWF]);

				customPref.setEnabled(downUserAgentWF == 6);
				break;

			case "DOWN_LOADS_3GWF":
				prefListener.setSummary(downLoads3GWF + " " + getString(R.string.s214));

				DownloadList.onModeChanged();
				break;

			case "DOWN_THREADS_3GWF":
				downThreadsSlider.setSummary(downThreads3GWF + " " + getString(R.string.s216));
				break;

			case "_DOWN_SPEED_3GWF":
				downSpeedSlider.setSummary(downSpeed3GWF != 961 ? AppSettings.formatSpeed(downSpeed3GWF) : "MAX");
				break;

			case "DOWN_MINSIZE_3GWF":
				downMinSizeSlider.setSummary(downMinSize3GWF == 0 ? getString(R.string.s076) :
											downMinSize3GWF + " " + getString(R.string.s219));
				break;

			case "DOWN_ERRORS_3GWF":
				downErrorsSlider.setSummary(zoomLevel == 0 ? getString(R.string.s076) :
											zoomLevel + " " + getString(R.string.s221));
				break;

			case "DOWN_TIMEOUT_3GWF":
				downTimeoutSlider.setSummary(downloadTimeout3GWF == 0 ? getString(R.string.s076) :
											downloadTimeout3GWF + " " + getString(R.string.s223));
				break;

			case "DOWN_ALGORITM_3GWF":
				algorithmScreen.setSummary(cs705[algorithm]);
				break;

			case "DOWN_USERAGENT_3GWF":
				userAgentScreen.setSummary(AppSettings.getUserAgentNames()[downUserAgent3GWF]);

				customPref.setEnabled(downUserAgent3GWF == 6);
				break;

			case "DOWN_CUSTOM":
				customPref.setSummary(downCustom);
				break;

			case "SERV_FLAG_2":
				// Shows s229 only when the flag differs from the value saved in savedServiceFlag2,
				// so switching it back does not show the message.
				if (savedServiceFlag2 != servFlag)
					AppSettings.showMessage(R.string.s229);

				if (AppSettings.isNoteEnabled("NOTE_NOTICON") && !servFlag)
					showNoteDialog(2);

				// Turning the service flag off with a stop value of 0 sets the stop value to 11.
				// Turning it on with a stop value of 11 sets it back to 0. The assignment inside
				// putInt updates the static field before it is written.
				if (!servFlag && servStop == 0) { prefEditor.putInt("SERV_STOP_2", servStop = 11).commit();
					serviceStopSlider.setSummary(getString(R.string.s267) + " " + servStop + " " + getString(R.string.s730));
					// The slider's default is updated too, so the slider shows the value that was
					// just committed.
					serviceStopSlider.setDefaultValue(servStop);
				} else

				if (servFlag && servStop == 11) { prefEditor.putInt("SERV_STOP_2", servStop = 0).commit();
					serviceStopSlider.setSummary(getString(R.string.s267));
					serviceStopSlider.setDefaultValue(servStop);
				}

				// These screens may not have been created, so each is touched only when non-null.
				if (noteCommScreen != null) noteCommScreen.setEnabled(servFlag && noteComm);
				if (noteFlagScreen != null) noteFlagScreen.setEnabled(servFlag || noteFlag);
				break;

			case "NOTE_COMM":
				if (changed != noteComm)
					AppSettings.showMessage(R.string.s229);

				if (noteCommScreen != null) noteCommScreen.setEnabled(servFlag && noteComm);
				break;

			case "NOTE_FLAG":
				// Switching NOTE_FLAG off cancels everything in DownloadList.
				if (!noteFlag) DownloadList.cancelAll();

				if (noteFlagScreen != null) noteFlagScreen.setEnabled(servFlag || noteFlag);
				break;

			case "VIBR_ADD_2":
				vibrateAddSlider.setSummary(vibrateAdd == 0 ? getString(R.string.s076) :
											vibrateAdd + " " + getString(R.string.s243));
				// Vibrates once with the new value so the length can be felt at once. A value of 0
				// shows the s076 text.
				AppSettings.vibrate(vibrateAdd);
				break;

			case "VIBR_FUL_2":
				vibrateFullSlider.setSummary(vibrateFull == 0 ? getString(R.string.s076) :
											vibrateFull + " " + getString(R.string.s243));
				AppSettings.vibrate(vibrateFull);
				break;

			case "VIBR_ERR_2":
				vibrateErrorSlider.setSummary(vibrateError == 0 ? getString(R.string.s076) :
											vibrateError + " " + getString(R.string.s243));
				AppSettings.vibrate(vibrateError);
				break;

			case "SCHD_FLAG":
				// When the planning note is enabled it takes precedence. The battery note is
				// checked only when the planning note is not shown.
				if (AppSettings.isNoteEnabled("NOTE_PLANING") && schedFlag)
					showNoteDialog(3);
				else
				if (schedFlag && AppSettings.isBatteryOptimized())
					ANote.showNote("NOTE_BATTERY");

				// Alarms are rescheduled on every change, whether the flag was turned on or off.
				AppSettings.rescheduleAlarms();
				break;

			case "SCHD_START":
				schedStartPicker.setSummary(scheduleStart);

				AppSettings.rescheduleAlarms();
				break;

			case "SCHD_STOP":
				schedStopPicker.setSummary(scheduleStop);

				AppSettings.rescheduleAlarms();
				break;

			case "SCHD_ALARM":
				AppSettings.rescheduleAlarms();
				break;

			case "SOND_CHAN":
				soundChannelScreen.setSummary(cs675[soundChannel]);
				break;

			case "SERV_STOP_2":
				serviceStopSlider.setSummary(servStop == 0 ? getString(R.string.s267) :
											getString(R.string.s267) + " " + servStop + " " + getString(R.string.s730));
				break;

			case "DOWN_ADD":
				downloadAddScreen.setSummary(cs276[downAdd]);
				break;

			case "POWR_STOP":
				// A value of 0 means off and disables the auto switch. For example, 15 shows the
				// s296 text followed by " 15%".
				powerStopSlider.setSummary(powerStop == 0 ? getString(R.string.s295) :
											getString(R.string.s296) + ' ' + powerStop + '%');
				powerAutoSwitchBox.setEnabled(powerStop != 0);
				break;

			case "LARGE_FLAG":
				// The value is in MB; 0 shows s731 and disables dummyField. For example, 100 shows
				// the s732 text followed by " 100MB".
				largeSizeSlider.setSummary(largeFlag == 0 ? getString(R.string.s731) :
											getString(R.string.s732) + ' ' + largeFlag + "MB");
				dummyField.setEnabled(largeFlag != 0);
				break;

			case "NAME_ARCHIVE":
				// A name change updates the folder picker, the name summary and the title of the
				// category screen together.
				archivePathPicker.setName(archiveName);
				archiveNameEditor.setSummary(archiveName);
				archiveScreen.setTitle(archiveName);
				break;

			case "NAME_PROGRAM":
				programPathPicker.setName(programName);
				programNameEditor.setSummary(programName);
				programScreen.setTitle(programName);
				break;

			case "NAME_VIDEO":
				videoPathPicker.setName(videoName);
				videoNameEditor.setSummary(videoName);
				appScreen.setTitle(videoName);
				break;

			case "NAME_MUSIC":
				musicPathPicker.setName(musicName);
				musicNameEditor.setSummary(musicName);
				musicScreen.setTitle(musicName);
				break;

			case "NAME_IMAGE":
				imagePathPicker.setName(imageName);
				imageNameEditor.setSummary(imageName);
				imageScreen.setTitle(imageName);
				break;

			case "NAME_TEXT":
				textPathPicker.setName(textName);
				textNameEditor.setSummary(textName);
				mainScreen.setTitle(textName);
				break;

			case "NAME_OTH":
				otherPathPicker.setName(otherName);
				otherNameEditor.setSummary(otherName);
				otherScreen.setTitle(otherName);
				break;

			case "TYPE_ARCHIVE":
				archiveTypeEditor.setSummary(archiveType);
				break;

			case "TYPE_PROGRAM":
				programTypeEditor.setSummary(programType);
				break;

			case "TYPE_VIDEO":
				videoTypeEditor.setSummary(videoType);
				break;

			case "TYPE_MUSIC":
				musicTypeEditor.setSummary(musicType);
				break;

			case "TYPE_IMAGE":
				imageTypeEditor.setSummary(imageType);
				break;

			case "TYPE_TEXT":
				textTypeEditor.setSummary(textType);
				break;

			// The path and its URI form both trigger the same picker refresh.
			case "PATH_ARCHIVE":
			case "PATH_ARCHIVE_URI":
				archivePathPicker.refresh();
				break;

			case "PATH_PROGRAM":
			case "PATH_PROGRAM_URI":
				programPathPicker.refresh();
				break;

			case "PATH_VIDEO":
			case "PATH_VIDEO_URI":
				videoPathPicker.refresh();
				break;

			case "PATH_MUSIC":
			case "PATH_MUSIC_URI":
				musicPathPicker.refresh();
				break;

			case "PATH_IMAGE":
			case "PATH_IMAGE_URI":
				imagePathPicker.refresh();
				break;

			case "PATH_TEXT":
			case "PATH_TEXT_URI":
				textPathPicker.refresh();
				break;

			case "PATH_OTH":
			case "PATH_OTH_URI":
				otherPathPicker.refresh();
				break;

			case "TOPW_FLAG":
				// Turning the floating window on without overlay permission unchecks the box,
				// commits false and asks for the permission. Only then does it fall through.
				if (topWindowFlag && !AppSettings.canDrawOverlays()) {
					topWindowFlagBox.setChecked(topWindowFlag = false);

					prefEditor.putBoolean("TOPW_FLAG", topWindowFlag).commit();

					AppSettings.requestOverlayPermission(activity);
				}
				// falls through
			case "TOPW_WINO1": case "TOPW_WINO2": case "TOPW_WINO3":
			case "TOPW_WINO4": case "TOPW_WINO5": case "TOPW_WINO6":
				// Every floating-window setting clears Back.topWinHidden after it is applied.
				Back.topWinHidden = false;
				break;
			case "TOPW_WIDTH_3":
				// A width equal to the display width is shown as "MAX".
				topWindowWidthSlider.setSummary(topWindowWidth != getDisplayWidth() ?
											topWindowWidth + " " + getString(R.string.s317) :
											"MAX");
				Back.topWinHidden = false;
				break;
			case "TOPW_HEIGHT_3":
				topWindowHeightSlider.setSummary(topWindowHeight + " " + getString(R.string.s317));
				Back.topWinHidden = false;
				break;
			case "TOPW_SIZE_3":
				topWindowSizeSlider.setSummary(topWindowSize == 0 ? getString(R.string.s076) :
											topWindowSize + " " + getString(R.string.s317));
				Back.topWinHidden = false;
				break;
			case "TOPW_TCOLR":
				topWindowTextColorPicker.setSummary(formatValue(topWindowTextColor));
				Back.topWinHidden = false;
				break;
			case "TOPW_BCOLR":
				topWindowBackColorPicker.setSummary(formatValue(topWindowBackColor));
				Back.topWinHidden = false;
				break;
			case "TOPW_PCOLR":
				topWindowProgressColorPicker.setSummary(formatValue(topWindowPressColor));
				Back.topWinHidden = false;
				break;
			case "TOPW_ALPHA_3":
				topWindowAlphaSlider.setSummary(topWindowAlpha + "%");
				Back.topWinHidden = false;
				break;
			case "TOPW_HORI":
				topWindowHorizontalScreen.setSummary(cs322[topWindowHorizontal]);
				Back.topWinHidden = false;
				break;
			case "TOPW_VERT":
				topWindowVerticalScreen.setSummary(cs325[topWindowVertical]);
				Back.topWinHidden = false;
				break;
			case "TOPW_XCOORD_3":
				topWindowXSlider.setSummary(topWindowX == 0 ? getString(R.string.s076) :
											topWindowX + " " + getString(R.string.s317));
				Back.topWinHidden = false;
				break;
			case "TOPW_YCOORD_3":
				topWindowYSlider.setSummary(topWindowY == 0 ? getString(R.string.s076) :
											topWindowY + " " + getString(R.string.s317));
				Back.topWinHidden = false;
				break;
			case "COLR_THEM_3":
				// Nothing happens unless the theme differs from firstIndex. LIST_BUTT is committed
				// as true only for theme 0, and the activity is then restarted to apply the theme.
				if (firstIndex != colorTheme) {
					prefEditor.putBoolean("LIST_BUTT", colorTheme == 0).commit();
					restartActivity(this);
				}
				break;
			case "BROW_HIST":
				// Turning history off removes the entries of type 1 from BookList.
				if (!browserHistory) BookList.clearBooksOfType(1);
				break;
			case "BROW_DESK":
				// Turning desktop mode off resets the user agent to 0 unless getAlgorithm2()
				// returns 6.
				if (!browserDesktop && getAlgorithm2() != 6) setUserAgent(0);
				break;
			case "BROW_ICON":
				try {
					// The launcher component is enabled while the flag is true. DONT_KILL_APP
					// keeps the process running after the switch. Any failure shows s063 instead
					// of propagating.
					getPackageManager().setComponentEnabledSetting(
					new ComponentName(getPackageName(), "com.dv.get.WebIcon"),
					browserIcon ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
								: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				catch (Throwable th) { AppSettings.showError(R.string.s063); }
				break;
			case "BROW_FLAG":
				try {
					// This flag works the other way round: true disables the component and false
					// enables it.
					getPackageManager().setComponentEnabledSetting(
						new ComponentName(getPackageName(), "com.dv.get.WebBrow"),
						!browserFlag ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
									: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				catch (Throwable th) { AppSettings.showError(R.string.s063); }
				break;
			case "AEDIT_FLAG":
				try {
					// As with BROW_FLAG, true disables the component and false enables it.
					getPackageManager().setComponentEnabledSetting(
						new ComponentName(getPackageName(), "com.dv.get.AEditorBrow"),
						!archiveEditFlag ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
										: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				catch (Throwable th) { AppSettings.showError(R.string.s063); }
				break;
			case "COLR_MAIN_LIGHT_2":
				themeMainColorPicker.setSummary(formatValue(lightMainColor));
				break;
			case "COLR_NAME_LIGHT":
				themeNameColorPicker.setSummary(formatValue(lightNameColor));
				break;
			case "COLR_INFO_LIGHT":
				themeInfoColorPicker.setSummary(formatValue(infoColorLight));
				break;
			case "COLR_BACK_LIGHT":
				themeBackColorPicker.setSummary(formatValue(backColorLight));
				break;
			case "COLR_PROG_LIGHT":
				themeProgressColorPicker.setSummary(formatValue(lightProgressColor));
				break;
			case "COLR_CRET_LIGHT":
				themeCretColorPicker.setSummary(formatValue(createColorLight));
				break;
			case "COLR_ERROR_LIGHT":
				themeErrorColorPicker.setSummary(formatValue(errorColorLight));
				break;
			case "COLR_SUCCESS_LIGHT":
				themeSuccessColorPicker.setSummary(formatValue(lightSuccessColor));
				break;
			case "COLR_MAIN_BLACK_2":
				themeMainColorPicker.setSummary(formatValue(blackMainColor));
				break;
			case "COLR_NAME_BLACK":
				themeNameColorPicker.setSummary(formatValue(blackNameColor));
				break;
			case "COLR_INFO_BLACK":
				themeInfoColorPicker.setSummary(formatValue(blackInfoColor));
				break;
			case "COLR_BACK_BLACK":
				themeBackColorPicker.setSummary(formatValue(backColorBlack));
				break;
			case "COLR_PROG_BLACK":
				themeProgressColorPicker.setSummary(formatValue(blackProgressColor));
				break;
			case "COLR_CRET_BLACK":
				themeCretColorPicker.setSummary(formatValue(blackCretColor));
				break;
			case "COLR_ERROR_BLACK":
				themeErrorColorPicker.setSummary(formatValue(blackErrorColor));
				break;
			case "COLR_SUCCESS_BLACK":
				themeSuccessColorPicker.setSummary(formatValue(blackSuccessColor));
				break;
			case "LIST_BUTT":
				// The slot screen may not exist, so its summary is updated only when it is
				// present.
				if (themeSlotScreen != null) updateSummary(themeSlotScreen, 5);
				break;
			case "LIST_FLAG": case "LIST_LEFT": case "LIST_REVE":
				// List layout keys show s229, then call Main.notifyExit and Web.closeActivity.
				AppSettings.showMessage(R.string.s229);
				Main.notifyExit();
				Web.closeActivity();
				break;
		}
	}
}
