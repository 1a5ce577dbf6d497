package com.dv.get;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;

import com.dv.adm2.R;

/**
 * This is the settings screen. It loads stored preferences into public static fields that other
 * classes read, and it builds the whole preference tree in code, without an XML layout.
 */
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The trailing comments give the preference key each field is loaded from.
	 */
	public static int
	topWindowWidth,			// TOPW_WIDTH_3
	topWindowHeight,		// TOPW_HEIGHT_3
	topWindowSize,			// TOPW_SIZE_3
	topWindowTextColor,		// TOPW_TCOLR
	topWindowBackColor,		// TOPW_BCOLR
	topWindowPressColor,	// TOPW_PCOLR
	topWindowAlpha,			// TOPW_ALPHA_3
	topWindowX,				// TOPW_XCOORD_3
	topWindowY,				// TOPW_YCOORD_3
	powerStop,				// POWR_STOP
	colorTheme,				// 0 = light theme
	largeFlag,				// LARGE_FLAG
	vibrateAdd,				// VIBR_ADD_2
	vibrateFull,			// VIBR_FUL_2
	vibrateError,			// VIBR_ERR_2
	servStop,				// SERV_STOP_2
	stateFlags;

	public static boolean
	autoStart,				// DOWN_RESTART
	downFileNew,			// DOWN_FILENEW
	downProfileFlag,		// DOWN_PROFLAG
	noteMessage,			// NOTE_MESS
	servFlag,				// SERV_FLAG_2
	noteComm,				// NOTE_COMM
	noteFlag,				// NOTE_FLAG
	vibrateFlag,			// VIBR_FLAG
	soundFlag,				// SOND_FLAG
	schedFlag,				// SCHD_FLAG
	schedWifi,				// SCHD_WIFI
	schedMode,				// SCHD_MODE
	schedRepeat,			// SCHD_REPE
	schedExit,				// SCHD_EXIT
	schedAlarm,				// SCHD_ALARM
	interruptFlag,			// _INTR_FLAG
	interruptSize,			// _INTR_SIZE
	browserAuto,			// BRWR_AUTO
	editFlag,				// EDIT_FLAG
	editAuto,				// EDIT_AUTO
	servRuns,				// SERV_RUNS
	servAuto,				// SERV_AUTO
	wifiAuto,				// WIFI_AUTO
	powerAuto,				// POWR_AUTO
	wifiFlag,				// WIFI_FLAG
	wifiAutoStart,			// WIFI_AUTO_S
	powerAutoStart,			// POWR_AUTO_S
	largeAutoStart,			// LARGE_AUTO_S
	categoriesFlag,			// CATS_FLAG
	topWindowFlag,			// TOPW_FLAG
	listButton,				// LIST_BUTT
	listFlag,				// LIST_FLAG
	listLeft,				// LIST_LEFT
	listReverse,			// LIST_REVE
	listKeep,				// LIST_KEEP
	browserHistory,			// BROW_HIST
	browserFind,			// BROW_FIND_2
	browserJava,			// BROW_JAVA
	browserImage,			// BROW_IMAG
	browserDesktop,			// BROW_DESK
	browserTabs,			// BROW_TABS
	browserIcon,			// BROW_ICON
	browserFlag,			// BROW_FLAG
	archiveEditFlag;		// AEDIT_FLAG

	public static String
	downloadDirs,			// DOWN_DIRS
	soundAdd,				// SOND_ADD
	soundFull,				// SOND_FUL
	soundError,				// SOND_ERR
	scheduleStart,			// SCHD_START
	scheduleStop,			// SCHD_STOP
	archiveName, archiveType, archivePath,
	programName, programType, programPath,
	videoName, videoType, videoPath,
	musicName, musicType, musicPath,
	imageName, imageType, imagePath,
	textName, textType, textPath,
	otherName, otherPath,
	dataImport1,			// DATA_IMP1
	dataImport2;			// DATA_IMP2

	/**
	 * These are the colors of both themes. Only the set for the current colorTheme is offered for
	 * editing.
	 */
	private static int
	lightMainColor,
	lightNameColor,
	infoColorLight,
	lightProgressColor,
	backColorLight,
	createColorLight,
	errorColorLight,
	lightSuccessColor,
	blackMainColor,
	blackNameColor,
	blackInfoColor,
	blackProgressColor,
	backColorBlack,
	blackCretColor,
	blackErrorColor,
	blackSuccessColor;

	private static int
	savedIndex,
	savedCount,
	savedMode,
	savedPosition,
	lastValue;

	/**
	 * This editor is shared and static. onCreate writes DISP_WID through it.
	 */
	static SharedPreferences.Editor editor;

	Activity activity;
	LayoutInflater inflater;

	private PreferenceScreen rootScreen, downloadScreen, downloadProfileScreen, noteCommScreen2, noteFlagScreen2,
			soundChannelScreen, downloadAddScreen,
			archiveScreen, programScreen, appScreen, musicScreen, imageScreen, mainScreen, otherScreen,
			pathScreen, topWindowHorizontalScreen, topWindowVerticalScreen, themeSlotScreen;

	private TextPreference archiveNameEditor, archiveTypeEditor, programNameEditor, programTypeEditor, videoNameEditor, videoTypeEditor,
	musicNameEditor, musicTypeEditor, imageNameEditor, imageTypeEditor, textNameEditor, textTypeEditor, otherNameEditor;

	private SeekBarPreference vibrateFullSlider, vibrateErrorSlider, vibrateAddSlider, serviceStopSlider, powerStopSlider, largeSizeSlider,
			topWindowWidthSlider, topWindowHeightSlider, topWindowXSlider, topWindowYSlider, topWindowAlphaSlider, topWindowSizeSlider;

	private SwitchPref topWindowFlagBox, powerAutoSwitchBox, dummyField;

	private ColorPref themeMainColorPicker, themeNameColorPicker, themeInfoColorPicker, themeBackColorPicker, themeProgressColorPicker,
	themeCretColorPicker, themeSuccessColorPicker, themeErrorColorPicker, topWindowTextColorPicker, topWindowBackColorPicker, topWindowProgressColorPicker;

	private FolderPref downloadDirsPicker, archivePathPicker, programPathPicker, videoPathPicker,
			musicPathPicker, imagePathPicker, textPathPicker, otherPathPicker, dataImportDbPicker, dataImportDbAction, folderPref, dataImport2Action;

	private TimePreference schedStartPicker, schedStopPicker;

	private int firstIndex;
	private boolean changed, savedServiceFlag2;

	/**
	 * PreferenceActivity and the preference screen calls used here are deprecated platform APIs.
	 */
	@SuppressWarnings("deprecation")

	@Override
	protected void onCreate(Bundle b) {

		// This counter is reset to 0 every time the settings screen is created.
		Back.idleCount = 0;

		// AppSettings.context is filled in before AppSettings.getPrefs() is called on the next
		// line.
		if(AppSettings.context==null)
			AppSettings.context = getApplicationContext();

		// This fills the public static fields from stored preferences. It must run before
		// setTheme, which reads colorTheme, and before any addTo call, because each one takes its
		// starting value from these fields.
		loadSettings(AppSettings.getPrefs());

		// values at start, compared later to detect changes
		firstIndex=colorTheme;
		savedServiceFlag2 = servFlag;
		changed = noteComm;
		
		loadColorTheme();

		// The theme must be set before super.onCreate so the preference views inflate with it.
		// colorTheme is only known after loadSettings, so these three steps stay in this order.
		setTheme(colorTheme==0? R.style.ThemeLightPref : R.style.ThemeBlackPref);

		getAppCompatDelegate().e();
		getAppCompatDelegate().a(b);

		super.onCreate(b);

		activity = this;
		inflater = getLayoutInflater();
		
		AppSettings.initScreen(activity);
		// Stores the larger screen side, so the value does not depend on orientation. A 1080x2340
		// display stores 2340 in portrait and in landscape. The static editor must already be
		// non-null here.
		editor.putInt("DISP_WID", Math.max(AppSettings.screenWidth, AppSettings.screenHeight)).commit();
		
		rootScreen = getPreferenceManager().createPreferenceScreen(this);

		downloadScreen = addPreferenceById(rootScreen, R.string.s200);

		downloadDirsPicker = new FolderPref(this);
		downloadDirsPicker.addTo(downloadScreen, R.string.s201, "DOWN_DIRS", downloadDirs);
		new SwitchPref(this).addTo(downloadScreen, R.string.s202, R.string.s203, "DOWN_FILENEW", downFileNew);
		new SwitchPref(this).addTo(downloadScreen, R.string.s204, R.string.s205, "DOWN_RESTART", autoStart);
		new SwitchPref(this).addTo(downloadScreen, R.string.s207, R.string.s208, "DOWN_PROFLAG", downProfileFlag);
		downloadProfileScreen = addListPref(downloadScreen, 1, "DOWN_PROFILE");
		
		buildDownloadPrefs();

		PreferenceScreen noteCommScreen = addPreferenceById(rootScreen, R.string.s224);

		new SwitchPref(this).addTo(noteCommScreen, R.string.s225, R.string.s226, "NOTE_MESS", noteMessage);

		// The SERV_FLAG_2 switch is only added on API 25 and lower. The servFlag value loaded
		// above is still used for the enabled states below on every version.
		if(Build.VERSION.SDK_INT <=25 ) new SwitchPref(this).addTo(noteCommScreen, R.string.s227, R.string.s228, "SERV_FLAG_2", servFlag);

		new SwitchPref(this).addTo(noteCommScreen, R.string.s230, R.string.s228, "NOTE_COMM", noteComm);
		noteCommScreen2 = addPrefItem(noteCommScreen, 8);
		// These are only starting states, computed from the values loaded at open. Item 8 needs
		// both servFlag and noteComm to be on; item 1 below needs either one.
		noteCommScreen2.setEnabled(servFlag&&noteComm);
		
		new SwitchPref(this).addTo(noteCommScreen, R.string.s231, R.string.s228, "NOTE_FLAG", noteFlag);
		noteFlagScreen2 = addPrefItem(noteCommScreen, 1);
		noteFlagScreen2.setEnabled(servFlag||noteFlag);
		
		new SwitchPref(this).addTo(noteCommScreen, R.string.s239, 0, "VIBR_FLAG", vibrateFlag);
		// The vibration sliders all run from 0 to 900, and 0 means off. Each summary is built once
		// from the loaded value: 0 shows the s076 text, and 250 shows "250" followed by the s243
		// unit.
		vibrateAddSlider = new SeekBarPreference(this, 0, 900);
		vibrateAddSlider.showZeroAsOff();
		vibrateAddSlider.addTo(noteCommScreen, R.string.s240, vibrateAdd==0 ?
				getString(R.string.s076) : vibrateAdd + " " + getString(R.string.s243), "VIBR_ADD_2", vibrateAdd);
		vibrateFullSlider = new SeekBarPreference(this, 0, 900);
		vibrateFullSlider.showZeroAsOff();
		vibrateFullSlider.addTo(noteCommScreen, R.string.s241, vibrateFull==0 ?
				getString(R.string.s076) : vibrateFull + " " + getString(R.string.s243), "VIBR_FUL_2", vibrateFull);
		vibrateErrorSlider = new SeekBarPreference(this, 0, 900);
		vibrateErrorSlider.showZeroAsOff();
		vibrateErrorSlider.addTo(noteCommScreen, R.string.s242, vibrateError==0 ?
				getString(R.string.s076) : vibrateError + " " + getString(R.string.s243), "VIBR_ERR_2", vibrateError);
		
		new SwitchPref(this).addTo(noteCommScreen, R.string.s244, 0, "SOND_FLAG", soundFlag);
		new MelodyPreference(this).addTo(noteCommScreen, R.string.s245, "SOND_ADD", soundAdd);
		new MelodyPreference(this).addTo(noteCommScreen, R.string.s246, "SOND_FUL", soundFull);
		new MelodyPreference(this).addTo(noteCommScreen, R.string.s247, "SOND_ERR", soundError);

		soundChannelScreen = addListPref(noteCommScreen, 8, "SOND_CHAN");
		
		PreferenceScreen schedScreen = addPreferenceById(rootScreen, R.string.s250);
		new SwitchPref(this).addTo(schedScreen, R.string.s251, R.string.s252, "SCHD_FLAG", schedFlag);

		schedStartPicker = new TimePreference(this);
		schedStartPicker.addTo(schedScreen, R.string.s253, "SCHD_START", scheduleStart);
		schedStopPicker = new TimePreference(this);
		schedStopPicker.addTo(schedScreen, R.string.s254, "SCHD_STOP", scheduleStop);

		new SwitchPref(this).addTo(schedScreen, R.string.s256, R.string.s257, "SCHD_WIFI", schedWifi);
		new SwitchPref(this).addTo(schedScreen, R.string.s258, R.string.s259, "SCHD_MODE", schedMode);
		new SwitchPref(this).addTo(schedScreen, R.string.s260, R.string.s261, "SCHD_REPE", schedRepeat);
		new SwitchPref(this).addTo(schedScreen, R.string.s262, R.string.s261, "SCHD_EXIT", schedExit);
		new SwitchPref(this).addTo(schedScreen, R.string.s715, R.string.s716, "SCHD_ALARM", schedAlarm);

		PreferenceScreen transferScreen = addPreferenceById(rootScreen, R.string.s263);

		downloadAddScreen = addListPref(transferScreen, 4, "DOWN_ADD");
		addPrefItem(transferScreen, 2);
		
		new SwitchPref(this).addTo(transferScreen, R.string.s279, R.string.s280, "_INTR_FLAG", interruptFlag);
		new SwitchPref(this).addTo(transferScreen, R.string.s281, R.string.s282, "_INTR_SIZE", interruptSize);
		new SwitchPref(this).addTo(transferScreen, R.string.s283, R.string.s284, "BRWR_AUTO", browserAuto);
		new SwitchPref(this).addTo(transferScreen, R.string.s285, R.string.s286, "EDIT_FLAG", editFlag);
		new SwitchPref(this).addTo(transferScreen, R.string.s288, R.string.s289, "EDIT_AUTO", editAuto);
		new SwitchPref(this).addTo(transferScreen, R.string.s288, R.string.s741, "SERV_RUNS", servRuns);
		new SwitchPref(this).addTo(transferScreen, R.string.s264, R.string.s265, "SERV_AUTO", servAuto);
		// The range is 0 to 90. The summary is the s267 text alone for 0, or s267, the value and
		// s730 otherwise.
		serviceStopSlider = new SeekBarPreference(this, 0, 90);
		serviceStopSlider.showZeroAsOff();
		serviceStopSlider.addTo(transferScreen, R.string.s266, servStop==0 ?
						getString(R.string.s267) :
						getString(R.string.s267) + " " + servStop + " " + getString(R.string.s730), "SERV_STOP_2", servStop);
		new SwitchPref(this).addTo(transferScreen, R.string.s292, R.string.s293, "WIFI_AUTO", wifiAuto);
		new SwitchPref(this).addTo(transferScreen, R.string.s292, R.string.s297, "POWR_AUTO", powerAuto);

		new SwitchPref(this).addTo(transferScreen, R.string.s290, R.string.s291, "WIFI_FLAG", wifiFlag);
		new SwitchPref(this).addTo(transferScreen, R.string.s288, R.string.s742, "WIFI_AUTO_S", wifiAutoStart);

		powerStopSlider = new SeekBarPreference(this, 0, 90);
		powerStopSlider.showZeroAsOff();
		// A stop level of 30 shows as the s296 text followed by "30%". A level of 0 shows s295.
		powerStopSlider.addTo(transferScreen, R.string.s294, powerStop == 0
			? getString(R.string.s295)
			: getString(R.string.s296) + " " + powerStop + "%", "POWR_STOP", powerStop);
		powerAutoSwitchBox = new SwitchPref(this);
		powerAutoSwitchBox.addTo(transferScreen, R.string.s288, R.string.s743, "POWR_AUTO_S", powerAutoStart);
		// The range is 0 to 900. A limit of 500 shows as the s732 text followed by "500MB", and 0
		// shows s731.
		largeSizeSlider = new SeekBarPreference(this, 0, 900);
		largeSizeSlider.showZeroAsOff();
		largeSizeSlider.addTo(transferScreen, R.string.s294, largeFlag == 0
				? getString(R.string.s731)
				: getString(R.string.s732) + " " + largeFlag + "MB", "LARGE_FLAG", largeFlag);
		dummyField = new SwitchPref(this);
		dummyField.addTo(transferScreen, R.string.s288, R.string.s742, "LARGE_AUTO_S", largeAutoStart);
		
		// These are starting states only. Each auto-start switch is enabled only when its limit
		// slider is non-zero (0 shows as off).
		powerAutoSwitchBox.setEnabled(powerStop!=0);
		dummyField.setEnabled(largeFlag!=0);
		
		PreferenceScreen appScreen3 = addPreferenceById(rootScreen, R.string.s299);
		new SwitchPref(this).addTo(appScreen3, R.string.s300, R.string.s640, "CATS_FLAG", categoriesFlag);

		// Each category sub-screen is titled with its stored category name. appScreen holds the
		// video entries and mainScreen holds the text entries.
		archiveScreen = addSubScreen(appScreen3, archiveName);
		programScreen = addSubScreen(appScreen3, programName);
		appScreen = addSubScreen(appScreen3, videoName);
		musicScreen = addSubScreen(appScreen3, musicName);
		imageScreen = addSubScreen(appScreen3, imageName);
		mainScreen = addSubScreen(appScreen3, textName);
		otherScreen = addSubScreen(appScreen3, otherName);
		
		archiveNameEditor = new TextPreference(this);
		archiveNameEditor.addTo(archiveScreen, R.string.s301, "NAME_ARCHIVE", archiveName);
		archiveTypeEditor = new TextPreference(this);
		archiveTypeEditor.addTo(archiveScreen, R.string.s302, "TYPE_ARCHIVE", archiveType);
		
		programNameEditor = new TextPreference(this);
		programNameEditor.addTo(programScreen, R.string.s301, "NAME_PROGRAM", programName);
		programTypeEditor = new TextPreference(this);
		programTypeEditor.addTo(programScreen, R.string.s302, "TYPE_PROGRAM", programType);

		videoNameEditor = new TextPreference(this);
		videoNameEditor.addTo(appScreen, R.string.s301, "NAME_VIDEO", videoName);
		videoTypeEditor = new TextPreference(this);
		videoTypeEditor.addTo(appScreen, R.string.s302, "TYPE_VIDEO", videoType);

		musicNameEditor = new TextPreference(this);
		musicNameEditor.addTo(musicScreen, R.string.s301, "NAME_MUSIC", musicName);
		musicTypeEditor = new TextPreference(this);
		musicTypeEditor.addTo(musicScreen, R.string.s302, "TYPE_MUSIC", musicType);

		imageNameEditor = new TextPreference(this);
		imageNameEditor.addTo(imageScreen, R.string.s301, "NAME_IMAGE", imageName);
		imageTypeEditor = new TextPreference(this);
		imageTypeEditor.addTo(imageScreen, R.string.s302, "TYPE_IMAGE", imageType);

		textNameEditor = new TextPreference(this);
		textNameEditor.addTo(mainScreen, R.string.s301, "NAME_TEXT", textName);
		textTypeEditor = new TextPreference(this);
		textTypeEditor.addTo(mainScreen, R.string.s302, "TYPE_TEXT", textType);

		otherNameEditor = new TextPreference(this);
		otherNameEditor.addTo(otherScreen, R.string.s301 , "NAME_OTH", otherName);

		archivePathPicker = new FolderPref(this);
		// Each category picker gets the category name, its own URI key and its own number, from 1
		// for archive to 7 for other.
		archivePathPicker.addTo(archiveScreen, R.string.s201, "PATH_ARCHIVE", archivePath, archiveName, "PATH_ARCHIVE_URI",1);
		programPathPicker = new FolderPref(this);
		programPathPicker.addTo(programScreen, R.string.s201, "PATH_PROGRAM", programPath, programName, "PATH_PROGRAM_URI",2);
		videoPathPicker = new FolderPref(this);
		videoPathPicker.addTo(appScreen, R.string.s201, "PATH_VIDEO", videoPath, videoName, "PATH_VIDEO_URI",3);
		musicPathPicker = new FolderPref(this);
		musicPathPicker.addTo(musicScreen, R.string.s201, "PATH_MUSIC", musicPath, musicName, "PATH_MUSIC_URI",4);
		imagePathPicker = new FolderPref(this);
		imagePathPicker.addTo(imageScreen, R.string.s201, "PATH_IMAGE", imagePath, imageName, "PATH_IMAGE_URI",5);
		textPathPicker = new FolderPref(this);
		textPathPicker.addTo(mainScreen, R.string.s201, "PATH_TEXT", textPath, textName, "PATH_TEXT_URI",6);
		otherPathPicker = new FolderPref(this);
		otherPathPicker.addTo(otherScreen, R.string.s201, "PATH_OTH", otherPath, otherName, "PATH_OTH_URI",7);

		PreferenceScreen topWindowScreen = addPreferenceById(rootScreen, R.string.s311);

		topWindowFlagBox = new SwitchPref(this);
		topWindowFlagBox.addTo(topWindowScreen, R.string.s312, R.string.s313, "TOPW_FLAG", topWindowFlag);

		pathScreen = addPrefItem(topWindowScreen, 3 );
		// The width runs from 10 up to the full display width. The summary reads "MAX" only when
		// the stored width equals getDisplayWidth() exactly.
		topWindowWidthSlider = new SeekBarPreference(this, 10, getDisplayWidth());
		topWindowWidthSlider.showMaxAsFull();
		topWindowWidthSlider.addTo(topWindowScreen, R.string.s314, topWindowWidth==getDisplayWidth() ?
					"MAX" : topWindowWidth + " " + getString(R.string.s317), "TOPW_WIDTH_3", topWindowWidth);
		// The height range is 1 to 128 and has no off state. The size slider below runs from 0 to
		// 32, where 0 means off.
		topWindowHeightSlider = new SeekBarPreference(this, 1, 128);
		topWindowHeightSlider.addTo(topWindowScreen, R.string.s315, topWindowHeight + " " + getString(R.string.s317), "TOPW_HEIGHT_3", topWindowHeight);
		topWindowSizeSlider = new SeekBarPreference(this, 0, 32);
		topWindowSizeSlider.showZeroAsOff();
		topWindowSizeSlider.addTo(topWindowScreen, R.string.s316, topWindowSize==0 ?
					getString(R.string.s076) : topWindowSize + " " + getString(R.string.s317), "TOPW_SIZE_3", topWindowSize);
		topWindowTextColorPicker = new ColorPref(this);
		topWindowTextColorPicker.addTo(topWindowScreen, R.string.s318, "TOPW_TCOLR", topWindowTextColor);
		topWindowBackColorPicker = new ColorPref(this);
		topWindowBackColorPicker.addTo(topWindowScreen, R.string.s319, "TOPW_BCOLR", topWindowBackColor);
		topWindowProgressColorPicker = new ColorPref(this);
		topWindowProgressColorPicker.addTo(topWindowScreen, R.string.s320, "TOPW_PCOLR", topWindowPressColor);
		
		// The alpha runs from 10 to 100 percent, so the window can never be set fully transparent.
		topWindowAlphaSlider = new SeekBarPreference(this, 10, 100);
		topWindowAlphaSlider.addTo(topWindowScreen, R.string.s321, topWindowAlpha + "%", "TOPW_ALPHA_3", topWindowAlpha);

		topWindowHorizontalScreen = addListPref(topWindowScreen, 5, "TOPW_HORI");
		topWindowVerticalScreen = addListPref(topWindowScreen, 6, "TOPW_VERT");

		// The range is 0 to getDisplayWidth()-1, so with a width of 1080 the coordinate runs from
		// 0 to 1079. A value of 0 is shown as off.
		topWindowXSlider = new SeekBarPreference(this, 0, getDisplayWidth()-1);
		topWindowXSlider.showZeroAsOff();
		topWindowXSlider.addTo(topWindowScreen, R.string.s328,
				topWindowX==0 ? getString(R.string.s076) : topWindowX +  " " + getString(R.string.s317), "TOPW_XCOORD_3", topWindowX);
		topWindowYSlider = new SeekBarPreference(this, 0, getDisplayWidth()-1);
		topWindowYSlider.showZeroAsOff();
		topWindowYSlider.addTo(topWindowScreen, R.string.s329,
				topWindowY==0 ? getString(R.string.s076) : topWindowY +  " " + getString(R.string.s317),"TOPW_YCOORD_3", topWindowY);

		PreferenceScreen themeScreen = addPreferenceById(rootScreen, R.string.s330);

		addListPref(themeScreen, 7, "COLR_THEM_3");
		// Only the active theme's color set is bound here. With colorTheme 0 the *_LIGHT keys are
		// edited; otherwise the *_BLACK keys are. The other set stays as stored. The same picker
		// fields are reused for both sets.
		if(colorTheme==0){
			themeMainColorPicker = new ColorPref(this);
			themeMainColorPicker.addTo(themeScreen, R.string.s334, "COLR_MAIN_LIGHT_2", lightMainColor);
			themeNameColorPicker = new ColorPref(this);
			themeNameColorPicker.addTo(themeScreen, R.string.s335, "COLR_NAME_LIGHT", lightNameColor);
			themeInfoColorPicker = new ColorPref(this);
			themeInfoColorPicker.addTo(themeScreen, R.string.s336, "COLR_INFO_LIGHT", infoColorLight);
			themeBackColorPicker = new ColorPref(this);
			themeBackColorPicker.addTo(themeScreen, R.string.s337, "COLR_BACK_LIGHT", backColorLight);
			themeProgressColorPicker = new ColorPref(this);
			themeProgressColorPicker.addTo(themeScreen, R.string.s338, "COLR_PROG_LIGHT", lightProgressColor);
			themeCretColorPicker = new ColorPref(this);
			themeCretColorPicker.addTo(themeScreen, R.string.s339, "COLR_CRET_LIGHT", createColorLight);
			themeSuccessColorPicker = new ColorPref(this);
			themeSuccessColorPicker.addTo(themeScreen, R.string.s736, "COLR_SUCCESS_LIGHT", lightSuccessColor);
			themeErrorColorPicker = new ColorPref(this);
			themeErrorColorPicker.addTo(themeScreen, R.string.s737, "COLR_ERROR_LIGHT", errorColorLight);
		} else {
			themeMainColorPicker = new ColorPref(this);
			themeMainColorPicker.addTo(themeScreen, R.string.s334, "COLR_MAIN_BLACK_2", blackMainColor);
			themeNameColorPicker = new ColorPref(this);
			themeNameColorPicker.addTo(themeScreen, R.string.s335, "COLR_NAME_BLACK", blackNameColor);
			themeInfoColorPicker = new ColorPref(this);
			themeInfoColorPicker.addTo(themeScreen, R.string.s336, "COLR_INFO_BLACK", blackInfoColor);
			themeBackColorPicker = new ColorPref(this);
			themeBackColorPicker.addTo(themeScreen, R.string.s337, "COLR_BACK_BLACK", backColorBlack);
			themeProgressColorPicker = new ColorPref(this);
			themeProgressColorPicker.addTo(themeScreen, R.string.s338, "COLR_PROG_BLACK", blackProgressColor);
			themeCretColorPicker = new ColorPref(this);
			themeCretColorPicker.addTo(themeScreen, R.string.s339, "COLR_CRET_BLACK", blackCretColor);
			themeSuccessColorPicker = new ColorPref(this);
			themeSuccessColorPicker.addTo(themeScreen, R.string.s736, "COLR_SUCCESS_BLACK", blackSuccessColor);
			themeErrorColorPicker = new ColorPref(this);
			themeErrorColorPicker.addTo(themeScreen, R.string.s737, "COLR_ERROR_BLACK", blackErrorColor);
		}
		addPrefItem(themeScreen, 6);
		addPrefItem(themeScreen, 7);
		addPrefItem(themeScreen, 4);
		themeSlotScreen = addPrefItem(themeScreen, 5);
		
		new SwitchPref(this).addTo(themeScreen, R.string.s638, R.string.s639, "LIST_BUTT", listButton);
		new SwitchPref(this).addTo(themeScreen, R.string.s130, R.string.s689, "LIST_FLAG", listFlag);

		// The edit_maxline resource decides which list switch appears. A value of 4 adds
		// LIST_LEFT, 3 or 5 adds LIST_REVE, and any other value adds neither.
		int maxLine = getResources().getInteger(R.integer.edit_maxline);

		if(maxLine==4) new SwitchPref(this).addTo(themeScreen, R.string.s346, R.string.s347, "LIST_LEFT", listLeft);
		if(maxLine==3 || maxLine==5) new SwitchPref(this).addTo(themeScreen, R.string.s673, R.string.s674, "LIST_REVE", listReverse);

		new SwitchPref(this).addTo(themeScreen, R.string.s735, 0, "LIST_KEEP", listKeep);

		PreferenceScreen browserScreen = addPreferenceById(rootScreen, R.string.s002);
		new SwitchPref(this).addTo(browserScreen, R.string.s161, 0, "BROW_HIST", browserHistory);
		new SwitchPref(this).addTo(browserScreen, R.string.s162, 0, "BROW_FIND_2", browserFind);
		new SwitchPref(this).addTo(browserScreen, R.string.s163, 0, "BROW_JAVA", browserJava);
		new SwitchPref(this).addTo(browserScreen, R.string.s164, 0, "BROW_IMAG", browserImage);
		new SwitchPref(this).addTo(browserScreen, R.string.s165, 0, "BROW_DESK", browserDesktop);
		new SwitchPref(this).addTo(browserScreen, R.string.s166, 0, "BROW_TABS", browserTabs);
		new SwitchPref(this).addTo(browserScreen, R.string.s750, 0, "BROW_ICON", browserIcon);

		new SwitchPref(this).addTo(browserScreen, R.string.s802, R.string.s803, "BROW_FLAG", browserFlag);
		// transferScreen was built earlier, so AEDIT_FLAG is appended after all of its other
		// entries, not placed in the browser section.
		new SwitchPref(this).addTo(transferScreen, R.string.s804, R.string.s805, "AEDIT_FLAG", archiveEditFlag);

		PreferenceScreen dataScreen = addPreferenceById(rootScreen, R.string.s348);
		dataImportDbPicker = new FolderPref(this);
		// Two pickers share the DATA_IMP1 key and its URI key. They differ only in their number
		// (10 or 11) and their listener. The default file name is the app_main string plus ".db".
		// The XML pair below works the same way with 12 and 13.
		dataImportDbPicker.addTo(dataScreen, R.string.s350, "DATA_IMP1", dataImport1, getString(R.string.app_main) + ".db", "DATA_IMP1_URI",10);
		dataImportDbPicker.setListener(new DbFileListener(this));
		dataImportDbAction = new FolderPref(this);
		dataImportDbAction.addTo(dataScreen, R.string.s351, "DATA_IMP1", dataImport1, getString(R.string.app_main) + ".db", "DATA_IMP1_URI",11);
		dataImportDbAction.setListener(new DbFileAltListener(this));
		folderPref = new FolderPref(this);
		folderPref.addTo(dataScreen, R.string.s352, "DATA_IMP2", dataImport2, getString(R.string.app_main) + ".xml", "DATA_IMP2_URI",12);
		folderPref.setListener(new XmlFileListener(this));
		dataImport2Action = new FolderPref(this);
		dataImport2Action.addTo(dataScreen, R.string.s353, "DATA_IMP2", dataImport2, getString(R.string.app_main) + ".xml", "DATA_IMP2_URI",13);
		dataImport2Action.setListener(new XmlFileAltListener(this));

		addPreferenceById(dataScreen, R.string.s354).setOnPreferenceClickListener(new DataClickListener(this));
		addPreferenceById(dataScreen, R.string.s356).setOnPreferenceClickListener(new DataAltClickListener(this));

		// Every setDependency call below must come after this line. Dependency keys are looked up
		// through the manager's current screen, which stays unset until here, and a key that
		// cannot be found makes setDependency throw.
		setPreferenceScreen(rootScreen);

		downloadProfileScreen.setDependency("DOWN_PROFLAG");
		schedStartPicker.setDependency("SCHD_FLAG");
		schedStopPicker.setDependency("SCHD_FLAG");
		// These lookups go by the key strings given to addTo. If a key is misspelled,
		// findPreference returns null and this line throws. Each dependent item is disabled while
		// its controlling switch is off.
		rootScreen.findPreference("SOND_ADD").setDependency("SOND_FLAG");
		rootScreen.findPreference("SOND_FUL").setDependency("SOND_FLAG");
		rootScreen.findPreference("SOND_ERR").setDependency("SOND_FLAG");
		rootScreen.findPreference("EDIT_AUTO").setDependency("EDIT_FLAG");
		rootScreen.findPreference("WIFI_AUTO_S").setDependency("WIFI_FLAG");
		rootScreen.findPreference("SCHD_WIFI").setDependency("SCHD_FLAG");
		rootScreen.findPreference("SCHD_REPE").setDependency("SCHD_FLAG");
		rootScreen.findPreference("SCHD_EXIT").setDependency("SCHD_FLAG");
		rootScreen.findPreference("SCHD_ALARM").setDependency("SCHD_FLAG");
		rootScreen.findPreference("SCHD_MODE").setDependency("SCHD_FLAG");
		// This must use the same SDK check as the SERV_FLAG_2 switch. That key only exists on API
		// 25 and lower, so the dependency would find nothing on newer devices.
		if(Build.VERSION.SDK_INT <=25 ) rootScreen.findPreference("NOTE_COMM").setDependency("SERV_FLAG_2");
		// This is guarded because addPrefItem can leave pathScreen null. The other items bound to
		// TOPW_FLAG are used without a check.
		if(pathScreen!=null) pathScreen.setDependency("TOPW_FLAG");
		topWindowSizeSlider.setDependency("TOPW_FLAG");
		topWindowWidthSlider.setDependency("TOPW_FLAG");
		topWindowHeightSlider.setDependency("TOPW_FLAG");
		topWindowHorizontalScreen.setDependency("TOPW_FLAG");
		topWindowVerticalScreen.setDependency("TOPW_FLAG");
		topWindowXSlider.setDependency("TOPW_FLAG");
		topWindowYSlider.setDependency("TOPW_FLAG");
		topWindowAlphaSlider.setDependency("TOPW_FLAG");
		rootScreen.findPreference("TOPW_TCOLR").setDependency("TOPW_FLAG");
		rootScreen.findPreference("TOPW_BCOLR").setDependency("TOPW_FLAG");
		rootScreen.findPreference("TOPW_PCOLR").setDependency("TOPW_FLAG");
		archiveScreen.setDependency("CATS_FLAG");
		programScreen.setDependency("CATS_FLAG");
		appScreen.setDependency("CATS_FLAG");
		musicScreen.setDependency("CATS_FLAG");
		imageScreen.setDependency("CATS_FLAG");
		mainScreen.setDependency("CATS_FLAG");
		otherScreen.setDependency("CATS_FLAG");
		vibrateAddSlider.setDependency("VIBR_FLAG");
		vibrateFullSlider.setDependency("VIBR_FLAG");
		vibrateErrorSlider.setDependency("VIBR_FLAG");
		soundChannelScreen.setDependency("SOND_FLAG");
	}
}
