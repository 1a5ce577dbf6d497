/*
 * Collects every app setting into static fields and builds the activity that edits them. The
 * private loadSettings reads each key from SharedPreferences into those fields and repairs a few
 * bad or empty values; the public loadSettings also copies the light or black colour set into the
 * active colour fields. onCreate loads the fields, then builds a tree of nested PreferenceScreens
 * from the inner preference classes (switch, slider, number, text, time, folder, colour and melody
 * rows); the dialog-based rows draw their own dialog and store it in the shared dialog field.
 * While the activity is resumed, every write reaches onSharedPreferenceChanged, which reloads the
 * statics and passes the key to onPrefChanged to refresh summaries, enabled states and side
 * effects. The static getters and setters choose between the 3G, Wi-Fi and shared download
 * profiles by downProfileFlag and the current connection.
 */
package com.dv.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.os.Build;
import android.os.Bundle;
import com.dv.adm2.R;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Environment;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import com.dv.get.download.BookList;
import com.dv.get.download.DownloadList;
import android.app.Dialog;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.widget.Toolbar;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.preference.DialogPreference;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import com.dv.get.all.CustomPalette;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import android.database.Cursor;
import android.preference.EditTextPreference;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.RadioButton;
import android.widget.TimePicker;

/**
 * PreferenceActivity and its Preference classes are deprecated framework APIs, hence the
 * class-wide warning suppression; the activity also registers itself as the SharedPreferences
 * listener while it is resumed.
 */
@SuppressWarnings("deprecation")
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Check box preference shown with a switch widget
    private class SwitchPref extends CheckBoxPreference {
        /**
         * The constructor only passes the context through; addTo does the configuration, so a row
         * can be built in one chained call.
         */
        SwitchPref(Context context) {
            super(context);
        }

        /**
         * Sets the title, key and default, then appends the row to the screen. A summaryRes of 0
         * leaves the summary unset, which onCreate uses for switches that have only a title.
         * Returns this so a caller can keep the row, as onCreate does for topWindowFlagBox and the
         * two auto-start switches.
         */
        public SwitchPref addTo(PreferenceScreen screen, int titleRes, int summaryRes, String key, Boolean defaultValue) {
            setTitle(titleRes);
            if (summaryRes != 0) {
                setSummary(summaryRes);
            }
            setKey(key);
            setDefaultValue(defaultValue);
            screen.addPreference(this);
            return this;
        }

        @Override
        protected View onCreateView(ViewGroup group) {
            // Every row here uses the shared item_pref layout, inflated through the activity's
            // inflater, so onCreate must set inflater before any row is shown. The SwitchCompat
            // carries the framework checkbox id, which CheckBoxPreference looks up when binding to
            // show the checked state.
            View view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_pref, group, false);
            ((SwitchCompat) view.findViewById(android.R.id.checkbox)).setVisibility(View.VISIBLE);
            return view;
        }
    }
    /**
     * Public statics shared with the rest of the app. Of this block, listReverse, listLeft,
     * downProfileFlag, editor and the eight active colour fields are the ones this class assigns.
     */
    public static boolean boolSetting1;
    public static int intSetting1;
    /**
     * Read from LIST_REVE by both loadColorTheme and loadSettings; its switch is built only on
     * layouts where edit_maxline is 3 or 5.
     */
    public static boolean listReverse;
    public static int intSetting2;
    public static int intSetting3;
    public static boolean boolSetting2;
    public static boolean boolSetting3;
    public static int intSetting4;
    public static boolean boolSetting4;
    public static boolean boolSetting5;
    public static int intSetting5;
    public static boolean boolSetting6;
    public static String textSetting1;
    public static boolean boolSetting7;
    public static int intSetting6;
    public static boolean boolSetting8;
    public static boolean boolSetting9;
    public static boolean boolSetting10;
    public static int intSetting7;
    public static boolean boolSetting11;
    public static boolean boolSetting12;
    public static boolean boolSetting13;
    public static int intSetting8;
    public static boolean boolSetting14;
    public static boolean boolSetting15;
    public static boolean boolSetting16;
    public static int intSetting9;
    public static boolean boolSetting17;
    public static boolean boolSetting18;
    public static boolean boolSetting19;
    public static int intSetting10;
    public static boolean boolSetting20;
    public static boolean boolSetting21;
    public static boolean boolSetting22;
    public static int intSetting11;
    public static boolean boolSetting23;
    public static boolean boolSetting24;
    public static int intSetting12;
    public static boolean boolSetting25;
    public static boolean boolSetting26;
    public static boolean boolSetting27;
    /**
     * mainColor and the seven colour fields declared after it are set only by the public
     * loadSettings(), which copies the light variant when colorTheme is 0 and the black variant
     * otherwise.
     */
    public static int mainColor;
    public static boolean boolSetting28;
    public static boolean boolSetting29;
    public static boolean boolSetting30;
    public static int nameColor;
    public static boolean boolSetting31;
    public static boolean boolSetting32;
    public static int intSetting13;
    public static int infoColor;
    public static boolean boolSetting33;
    public static boolean boolSetting34;
    public static boolean boolSetting35;
    public static int backColor;
    public static boolean boolSetting36;
    public static boolean boolSetting37;
    public static boolean boolSetting38;
    public static int progressColor;
    public static boolean boolSetting39;
    public static boolean boolSetting40;
    public static String textSetting2;
    public static int createColor;
    public static boolean boolSetting41;
    public static boolean boolSetting42;
    public static String textSetting3;
    public static int errorColor;
    public static String textSetting4;
    public static boolean boolSetting43;
    public static String textSetting5;
    public static int successColor;
    public static String textSetting6;
    public static boolean boolSetting44;
    public static String textSetting7;
    public static String textSetting8;
    public static boolean boolSetting45;
    public static String textSetting9;
    public static String textSetting10;
    public static boolean boolSetting46;
    public static String textSetting11;
    public static String textSetting12;
    public static boolean boolSetting47;
    public static String textSetting13;
    public static String textSetting14;
    public static boolean boolSetting48;
    public static String textSetting15;
    public static boolean boolSetting49;
    public static boolean boolSetting50;
    public static String textSetting16;
    public static boolean boolSetting51;
    public static int intSetting14;
    public static String textSetting17;
    public static boolean boolSetting52;
    public static String textSetting18;
    public static boolean boolSetting53;
    public static String textSetting19;
    public static int intSetting15;
    public static String textSetting20;
    public static boolean boolSetting54;
    public static int intSetting16;
    public static String textSetting21;
    /**
     * Editor of the store last passed to loadSettings(SharedPreferences). It is replaced on every
     * load, and onCreate, onResume and onActivityResult commit single keys through it.
     */
    static SharedPreferences.Editor editor;
    public static boolean boolSetting55;
    public static boolean boolSetting56;
    public static String textSetting22;
    /**
     * Loaded from DOWN_PROFLAG. True means separate download profiles for mobile (keys ending _3G)
     * and Wi-Fi (keys ending _WF); false means the shared keys ending _3GWF apply on any
     * connection.
     */
    public static boolean downProfileFlag;
    public static String textSetting23;
    public static String textSetting24;
    public static String textSetting25;
    public static String textSetting26;
    public static String textSetting27;
    public static String textSetting28;
    public static int intSetting17;
    public static String textSetting29;
    public static boolean boolSetting57;
    public static String textSetting30;
    public static String textSetting31;
    public static String textSetting32;
    public static boolean boolSetting58;
    public static String textSetting33;
    public static String textSetting34;
    public static boolean boolSetting59;
    public static boolean boolSetting60;
    public static String textSetting35;
    public static boolean boolSetting61;
    public static boolean boolSetting62;
    public static String textSetting36;
    public static boolean boolSetting63;
    public static boolean boolSetting64;
    public static String textSetting37;
    public static boolean boolSetting65;
    public static boolean boolSetting66;
    public static String textSetting38;
    public static boolean boolSetting67;
    public static boolean boolSetting68;
    public static String textSetting39;
    public static boolean boolSetting69;
    public static boolean boolSetting70;
    public static String textSetting40;
    public static boolean boolSetting71;
    public static boolean boolSetting72;
    public static boolean boolSetting73;
    public static boolean boolSetting74;
    public static boolean boolSetting75;
    public static int intSetting18;
    public static boolean boolSetting76;
    public static boolean boolSetting77;
    public static boolean boolSetting78;
    public static boolean boolSetting79;
    public static boolean boolSetting80;
    public static boolean boolSetting81;
    public static boolean boolSetting82;
    public static boolean boolSetting83;
    public static boolean boolSetting84;
    public static boolean boolSetting85;
    public static boolean boolSetting86;
    public static boolean boolSetting87;
    public static boolean boolSetting88;
    public static boolean boolSetting89;
    public static boolean boolSetting90;
    public static boolean boolSetting91;
    public static boolean boolSetting92;
    public static boolean boolSetting93;
    public static boolean boolSetting94;
    public static boolean boolSetting95;
    public static int intSetting19;
    /**
     * Loaded from LIST_LEFT; its switch is built only where edit_maxline is 4.
     */
    public static boolean listLeft;
    private SeekBarPref seekPref1;
    private PreferenceScreen screen1;
    private SeekBarPref seekPref2;
    private FolderPref dataImportDbPicker;
    private SwitchPref switchPref1;
    private FolderPref dataImportDbAction;
    private SwitchPref switchPref2;
    private TextPreference textPref1;
    private FolderPref dataImport2Action;
    private TextPreference textPref2;
    private TextPreference textPref3;
    private TextPreference textPref4;
    private TextPreference textPref5;
    boolean busy;
    private TextPreference textPref6;
    private TextPreference textPref7;
    /**
     * Created lazily by getAppCompatDelegate. Content and lifecycle calls are forwarded to it, so
     * AppCompat views such as the Toolbar used by addToolbar can work inside a framework
     * PreferenceActivity.
     */
    private AppCompatDelegate appCompatDelegate;
    private TextPreference textPref8;
    private TextPreference textPref9;
    private TextPreference textPref10;
    private TextPreference textPref11;
    private TextPreference textPref12;
    private TextPreference textPref13;
    private SeekBarPref seekPref3;
    private SeekBarPref seekPref4;
    private SeekBarPref seekPref5;
    private SeekBarPref seekPref6;
    private SeekBarPref seekPref7;
    private SeekBarPref seekPref8;
    private PreferenceScreen screen2;
    private PreferenceScreen screen3;
    private PreferenceScreen screen4;
    private PreferenceScreen screen5;
    private PreferenceScreen screen6;
    private PreferenceScreen screen7;
    private PreferenceScreen screen8;
    private PreferenceScreen screen9;
    private PreferenceScreen screen10;
    private PreferenceScreen screen11;
    /**
     * Rows that buildDownloadPrefs assigns on each run; it then copies them into the down*Slider,
     * algorithmScreen and userAgentScreen fields that onPrefChanged uses.
     */
    private SeekBarPref loadsSlider;
    private SeekBarPref threadsSlider;
    private SeekBarPref speedSlider;
    private NumberPreference minSizeInput;
    private NumberPreference errorsInput;
    private NumberPreference timeoutInput;
    private PreferenceScreen algorithmPref;
    private PreferenceScreen userAgentPref;
    private FolderPref folderPicker1;
    private FolderPref folderPicker2;
    private FolderPref folderPicker3;
    private FolderPref folderPicker4;
    private FolderPref folderPicker5;
    private FolderPref folderPicker6;
    private FolderPref folderPicker7;
    private FolderPref folderPicker8;
    private ColorPref colorPicker1;
    private ColorPref colorPicker2;
    private ColorPref colorPicker3;
    private ColorPref colorPicker4;
    private PreferenceScreen screen12;
    private ColorPref colorPicker5;
    private SeekBarPref seekPref9;
    private ColorPref colorPicker6;
    private SeekBarPref seekPref10;
    private ColorPref colorPicker7;
    private SeekBarPref seekPref11;
    private ColorPref colorPicker8;
    private PreferenceScreen screen13;
    private ColorPref colorPicker9;
    private ColorPref colorPicker10;
    private ColorPref colorPicker11;
    private PreferenceScreen screen14;
    private PreferenceScreen screen15;
    private SeekBarPref seekPref12;
    private PreferenceScreen screen16;

    // Each download setting comes from the 3G or Wi-Fi profile, or from the shared one
    public static int getLoads() {
        // With profiles on, the Wi-Fi value is used only while AppUtils.isWifiConnected reports
        // Wi-Fi, and the 3G value otherwise; with profiles off, the shared value applies whatever
        // the connection. Example: loads of 1 on 3G and 2 on Wi-Fi return 2 while on Wi-Fi.
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downLoads3G : downLoadsWF;
        }
        return downLoads3GWF;
    }

    /**
     * Same profile choice as getLoads. The three values come from readIntPref, so they are never
     * negative.
     */
    public static int getMinSize() {
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downMinSize3G : downMinSizeWF;
        }
        return downMinSize3GWF;
    }

    /**
     * Same profile choice. 961, the top of the speed slider, is the stored default and is shown as
     * MAX.
     */
    public static int getSpeed() {
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downSpeed3G : downSpeedWF;
        }
        return downSpeed3GWF;
    }

    /**
     * Same profile choice for the thread count, which the slider limits to 1..9.
     */
    public static int getThreads() {
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downThreads3G : downThreadsWF;
        }
        return downThreads3GWF;
    }

    /**
     * Summary text for a colour: 0 shows the s076 string, and any other value shows '#' followed
     * by its unpadded hex digits in upper case. Example: Color.BLACK, 0xFF000000, gives
     * "#FF000000", while 0x0000FF00 gives "#FF00" because Integer.toHexString drops leading zeros.
     */
    private String formatValue(int color) {
        if (color == 0) {
            return AppUtils.getResString(com.dv.adm2.R.string.s076);
        }
        return "#" + Integer.toHexString(color).toUpperCase();
    }

    /**
     * Same profile choice. A result of 6 is the case in which the custom user-agent row is enabled
     * and the BROW_DESK handler leaves the user agent as it is.
     */
    public static int getUserAgent() {
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downUserAgent3G : downUserAgentWF;
        }
        return downUserAgent3GWF;
    }

    /**
     * FOAD_FULL is written by setFoadFull and only passed through here.
     */
    public static int getFoadFull() {
        return AppUtils.getPrefInt("FOAD_FULL");
    }

    /**
     * CARD_PATH is the summary key of the download-folder picker. When it is non-empty it is
     * parsed as a URI, and its last path segment is shown instead of downloadDirs.
     */
    public static String getCardPath() {
        return AppUtils.getPrefString("CARD_PATH", "");
    }

    /**
     * Full reload for callers outside the activity and for the change listener. It reads every key
     * through the private overload, copies the light or black colour set into the active colour
     * fields, and finally calls AppUtils.onSettingsLoaded. The active colour fields are refreshed
     * only here.
     */
    public static void loadSettings() {
        loadSettings(AppSettings.getPrefs());
        mainColor = colorTheme == 0 ? lightMainColor : blackMainColor;
        nameColor = colorTheme == 0 ? lightNameColor : blackNameColor;
        infoColor = colorTheme == 0 ? infoColorLight : blackInfoColor;
        progressColor = colorTheme == 0 ? lightProgressColor : blackProgressColor;
        backColor = colorTheme == 0 ? backColorLight : backColorBlack;
        createColor = colorTheme == 0 ? createColorLight : blackCretColor;
        errorColor = colorTheme == 0 ? errorColorLight : blackErrorColor;
        successColor = colorTheme == 0 ? lightSuccessColor : blackSuccessColor;
        AppUtils.onSettingsLoaded();
    }

    /**
     * RATIONALE starts unset; once setRationaleShown writes true, this returns true.
     */
    public static boolean hasRationale() {
        return AppUtils.getPrefBoolean("RATIONALE");
    }

    public static void setRationaleShown() {
        AppUtils.putPrefBoolean("RATIONALE", true);
    }

    /**
     * Rereads only the theme index and the two list-layout flags. COLR_THEM_3 is kept as a string,
     * so a non-numeric value makes Integer.parseInt throw NumberFormatException here.
     */
    public static void loadColorTheme() {
        colorTheme = Integer.parseInt(AppUtils.getPrefString("COLR_THEM_3", "0"));
        listLeft = AppUtils.getPrefBoolean("LIST_LEFT");
        listReverse = AppUtils.getPrefBoolean("LIST_REVE");
    }

    /**
     * DISP_WID is committed by onCreate as the larger of screen width and height, so it holds the
     * long side whatever the orientation. The top-window width, X and Y sliders take their ranges
     * from it.
     */
    public static int getDisplayWidth() {
        return AppUtils.getPrefInt("DISP_WID");
    }

    /**
     * Closes the one dialog the activity tracks. The field is copied first and any error from
     * dismiss is ignored, so a dialog whose window is already gone does not stop the caller. The
     * field is cleared in every case, which makes a second call a no-op.
     */
    final void dismissDialog() {
        AlertDialog current = dialog;
        if (current != null) {
            try {
                current.dismiss();
            } catch (Throwable ignore) {}
        }
        dialog = null;
    }

    // Adds the download settings of the shown profile to the download screen
    private void buildDownloadPrefs() {
        // The values loadSettings read, under the names used below.
        int profileIndex = downProfile;
        // Snapshots of the profile values read by loadSettings; each branch below passes one
        // column of them as defaults and summaries.
        int loads3G = downLoads3G, loadsWf = downLoadsWF, loads3GWf = downLoads3GWF;
        int threads3G = downThreads3G, threadsWf = downThreadsWF, threads3GWf = downThreads3GWF;
        int speed3G = downSpeed3G, speedWf = downSpeedWF, speed3GWf = downSpeed3GWF;
        int minSize3G = downMinSize3G, minSizeWf = downMinSizeWF, minSize3GWf = downMinSize3GWF;
        int errors3G = downErrors3G, errorsWf = downErrorsWF, errors3GWf = downErrors3GWF;
        int timeout3G = downTimeout3G, timeoutWf = downTimeoutWF, timeout3GWf = downTimeout3GWF;
        int userAgent3G = downUserAgent3G, userAgentWf = downUserAgentWF, userAgent3GWf = downUserAgent3GWF;
        PreferenceScreen profileScreen = downloadProfileScreen;
        // Three branches build the same rows. Profiles on with downProfile 0 use the _3G keys;
        // profiles on with any other downProfile use the _WF keys; profiles off use the shared
        // _3GWF keys. The order of the rows is identical in all three.
        if (downProfileFlag) {
            if (profileIndex == 0) {
                // Loads are limited to 1..3 and threads to 1..9. The summary is the number
                // followed by a unit string; for example, 2 loads give "2 " plus s214.
                SeekBarPref loads = new SeekBarPref(this, 1, 3);
                loads.attach(downloadScreen, com.dv.adm2.R.string.s213,
                        loads3G + " " + getString(com.dv.adm2.R.string.s214), "DOWN_LOADS_3G", loads3G);
                loadsSlider = loads;
                SeekBarPref threads = new SeekBarPref(this, 1, 9);
                threads.attach(downloadScreen, com.dv.adm2.R.string.s215,
                        threads3G + " " + getString(com.dv.adm2.R.string.s216), "DOWN_THREADS_3G", threads3G);
                threadsSlider = threads;
                // Speed runs from 16 to 961. enableSpeedScale makes the dialog format numbers with
                // Utils.formatValue, and enableUnlimited makes the top label read MAX. The summary
                // likewise shows MAX for 961 and AppUtils.formatSpeed for any lower value.
                SeekBarPref speed = new SeekBarPref(this, 16, 961);
                speed.enableSpeedScale();
                speed.enableUnlimited();
                speed.attach(downloadScreen, com.dv.adm2.R.string.s217,
                        speed3G != 961 ? AppUtils.formatSpeed(speed3G) : "MAX", "_DOWN_SPEED_3G", speed3G);
                speedSlider = speed;
                // NumberPreference rows hold their number as a string. A stored 0 gets the s076
                // text instead of a count; for example, 128 errors show "128 " plus s221.
                NumberPreference minSize = new NumberPreference(this);
                minSize.attach(downloadScreen, com.dv.adm2.R.string.s218,
                        minSize3G == 0 ? getString(com.dv.adm2.R.string.s076)
                        : minSize3G + " " + getString(com.dv.adm2.R.string.s219),
                        "DOWN_MINSIZE_3G", minSize3G);
                minSizeInput = minSize;
                NumberPreference errors = new NumberPreference(this);
                errors.attach(downloadScreen, com.dv.adm2.R.string.s220,
                        errors3G == 0 ? getString(com.dv.adm2.R.string.s076)
                        : errors3G + " " + getString(com.dv.adm2.R.string.s221),
                        "DOWN_ERRORS_3G", errors3G);
                errorsInput = errors;
                NumberPreference timeout = new NumberPreference(this);
                timeout.attach(downloadScreen, com.dv.adm2.R.string.s222,
                        timeout3G == 0 ? getString(com.dv.adm2.R.string.s076)
                        : timeout3G + " " + getString(com.dv.adm2.R.string.s223),
                        "DOWN_TIMEOUT_3G", timeout3G);
                timeoutInput = timeout;
                // Types 2 and 3 of addListPref build the algorithm and user-agent choosers. Each
                // reads its own key for the summary, so the profile key passed here decides which
                // value is shown.
                algorithmPref = addListPref(downloadScreen, 2, "DOWN_ALGORITM_3G");
                userAgentPref = addListPref(downloadScreen, 3, "DOWN_USERAGENT_3G");
                // DOWN_CUSTOM has no profile suffix, so all three branches edit the same custom
                // user-agent text.
                TextPreference custom = new TextPreference(this);
                custom.attach(downloadScreen, getString(com.dv.adm2.R.string.s701) + " " + getString(com.dv.adm2.R.string.s700),
                        "DOWN_CUSTOM", downCustom);
                customPref = custom;
                // the custom user agent is editable only when user agent 6 is chosen
                customPref.setEnabled(userAgent3G == 6);
            } else {
                // Same rows as the 3G branch, bound to the _WF keys.
                SeekBarPref loads = new SeekBarPref(this, 1, 3);
                loads.attach(downloadScreen, com.dv.adm2.R.string.s213,
                        loadsWf + " " + getString(com.dv.adm2.R.string.s214), "DOWN_LOADS_WF", loadsWf);
                loadsSlider = loads;
                SeekBarPref threads = new SeekBarPref(this, 1, 9);
                threads.attach(downloadScreen, com.dv.adm2.R.string.s215,
                        threadsWf + " " + getString(com.dv.adm2.R.string.s216), "DOWN_THREADS_WF", threadsWf);
                threadsSlider = threads;
                SeekBarPref speed = new SeekBarPref(this, 16, 961);
                speed.enableSpeedScale();
                speed.enableUnlimited();
                speed.attach(downloadScreen, com.dv.adm2.R.string.s217,
                        speedWf != 961 ? AppUtils.formatSpeed(speedWf) : "MAX", "_DOWN_SPEED_WF", speedWf);
                speedSlider = speed;
                NumberPreference minSize = new NumberPreference(this);
                minSize.attach(downloadScreen, com.dv.adm2.R.string.s218,
                        minSizeWf == 0 ? getString(com.dv.adm2.R.string.s076)
                        : minSizeWf + " " + getString(com.dv.adm2.R.string.s219),
                        "DOWN_MINSIZE_WF", minSizeWf);
                minSizeInput = minSize;
                NumberPreference errors = new NumberPreference(this);
                errors.attach(downloadScreen, com.dv.adm2.R.string.s220,
                        errorsWf == 0 ? getString(com.dv.adm2.R.string.s076)
                        : errorsWf + " " + getString(com.dv.adm2.R.string.s221),
                        "DOWN_ERRORS_WF", errorsWf);
                errorsInput = errors;
                NumberPreference timeout = new NumberPreference(this);
                timeout.attach(downloadScreen, com.dv.adm2.R.string.s222,
                        timeoutWf == 0 ? getString(com.dv.adm2.R.string.s076)
                        : timeoutWf + " " + getString(com.dv.adm2.R.string.s223),
                        "DOWN_TIMEOUT_WF", timeoutWf);
                timeoutInput = timeout;
                algorithmPref = addListPref(downloadScreen, 2, "DOWN_ALGORITM_WF");
                userAgentPref = addListPref(downloadScreen, 3, "DOWN_USERAGENT_WF");
                TextPreference custom = new TextPreference(this);
                custom.attach(downloadScreen, getString(com.dv.adm2.R.string.s701) + " " + getString(com.dv.adm2.R.string.s700),
                        "DOWN_CUSTOM", downCustom);
                customPref = custom;
                customPref.setEnabled(userAgentWf == 6);
            }
        } else {
            // Only the shared branch sets the profile row's summary; with profiles on, the row
            // keeps the text addListPref gave it from DOWN_PROFILE.
            profileScreen.setSummary(com.dv.adm2.R.string.s210);
            // Same rows as above, bound to the shared _3GWF keys.
            SeekBarPref loads = new SeekBarPref(this, 1, 3);
            loads.attach(downloadScreen, com.dv.adm2.R.string.s213,
                    loads3GWf + " " + getString(com.dv.adm2.R.string.s214), "DOWN_LOADS_3GWF", loads3GWf);
            loadsSlider = loads;
            SeekBarPref threads = new SeekBarPref(this, 1, 9);
            threads.attach(downloadScreen, com.dv.adm2.R.string.s215,
                    threads3GWf + " " + getString(com.dv.adm2.R.string.s216), "DOWN_THREADS_3GWF", threads3GWf);
            threadsSlider = threads;
            SeekBarPref speed = new SeekBarPref(this, 16, 961);
            speed.enableSpeedScale();
            speed.enableUnlimited();
            speed.attach(downloadScreen, com.dv.adm2.R.string.s217,
                    speed3GWf != 961 ? AppUtils.formatSpeed(speed3GWf) : "MAX", "_DOWN_SPEED_3GWF", speed3GWf);
            speedSlider = speed;
            NumberPreference minSize = new NumberPreference(this);
            minSize.attach(downloadScreen, com.dv.adm2.R.string.s218,
                    minSize3GWf == 0 ? getString(com.dv.adm2.R.string.s076)
                    : minSize3GWf + " " + getString(com.dv.adm2.R.string.s219),
                    "DOWN_MINSIZE_3GWF", minSize3GWf);
            minSizeInput = minSize;
            NumberPreference errors = new NumberPreference(this);
            errors.attach(downloadScreen, com.dv.adm2.R.string.s220,
                    errors3GWf == 0 ? getString(com.dv.adm2.R.string.s076)
                    : errors3GWf + " " + getString(com.dv.adm2.R.string.s221),
                    "DOWN_ERRORS_3GWF", errors3GWf);
            errorsInput = errors;
            NumberPreference timeout = new NumberPreference(this);
            timeout.attach(downloadScreen, com.dv.adm2.R.string.s222,
                    timeout3GWf == 0 ? getString(com.dv.adm2.R.string.s076)
                    : timeout3GWf + " " + getString(com.dv.adm2.R.string.s223),
                    "DOWN_TIMEOUT_3GWF", timeout3GWf);
            timeoutInput = timeout;
            algorithmPref = addListPref(downloadScreen, 2, "DOWN_ALGORITM_3GWF");
            userAgentPref = addListPref(downloadScreen, 3, "DOWN_USERAGENT_3GWF");
            TextPreference custom = new TextPreference(this);
            custom.attach(downloadScreen, getString(com.dv.adm2.R.string.s701) + " " + getString(com.dv.adm2.R.string.s700),
                    "DOWN_CUSTOM", downCustom);
            customPref = custom;
            customPref.setEnabled(userAgent3GWf == 6);
        }
        // onPrefChanged refreshes and removes the rows through these fields.
        downLoadsSlider = loadsSlider; downThreadsSlider = threadsSlider; downSpeedSlider = speedSlider;
        downMinSizeSlider = minSizeInput; downErrorsSlider = errorsInput; downTimeoutSlider = timeoutInput;
        algorithmScreen = algorithmPref; userAgentScreen = userAgentPref;
    }

    /**
     * Creates the delegate with no callback on first use. Every forwarding method below goes
     * through here, so whichever lifecycle call comes first creates it.
     */
    private AppCompatDelegate getAppCompatDelegate() {
        if (appCompatDelegate == null) {
            appCompatDelegate = AppCompatDelegate.create(this, null);
        }
        return appCompatDelegate;
    }

    /**
     * Content added to this activity is handed to the AppCompat delegate instead of the framework
     * window.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getAppCompatDelegate().addContentView(view, params);
    }

    /**
     * Request 101 returns from the overlay-permission screen and is checked before resultCode. Its
     * outcome is judged by AppUtils.canDrawOverlays: if drawing is allowed, the top-window switch
     * is turned on and committed. All other codes come from folder pickers and need RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 101) {
            if (AppUtils.canDrawOverlays()) {
                topWindowFlag = true;
                topWindowFlagBox.setChecked(true);
                editor.putBoolean("TOPW_FLAG", topWindowFlag).commit();
            }
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        // The picker's URI keeps its access across restarts through takePersistableUriPermission,
        // limited to the read and write grant flags that the returned intent carries.
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                dismissDialog();
                getContentResolver().takePersistableUriPermission(uri,
                        intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // The request code indexes AppUtils.getPathKeys() to find the key that stores the
                // URI string. onPrefChanged is then called directly, with DOWN_DIRS for code 0 and
                // the stored key otherwise, so the row's summary updates before this method
                // returns.
                AppUtils.putPrefString(AppUtils.getPathKeys()[requestCode], uri.toString());
                onPrefChanged(prefs, requestCode == 0 ? "DOWN_DIRS" : AppUtils.getPathKeys()[requestCode]);
                // Codes 10 to 13 match the levels given to the four data-screen pickers in
                // onCreate. For those codes, the picker's listener is run again with a null view
                // once the folder URI is stored. Any failure in this block is swallowed.
                if (requestCode == 10) {
                    dataImportDbPicker.getClickListener().onClick(null);
                } else if (requestCode == 11) {
                    dataImportDbAction.getClickListener().onClick(null);
                } else if (requestCode == 12) {
                    dataImport2Picker.getClickListener().onClick(null);
                } else if (requestCode == 13) {
                    dataImport2Action.getClickListener().onClick(null);
                }
            } catch (Throwable ignore) {}
        }
    }

    /**
     * The configuration change is passed to both the framework and the AppCompat delegate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getAppCompatDelegate().onConfigurationChanged(newConfig);
    }


	public static int
	stateFlags;

	/**
	 * Switch values read by loadSettings; onCreate passes each one as the default of its switch
	 * row.
	 */
	public static boolean
	noteMessage,			// NOTE_MESS
	vibrateFlag,			// VIBR_FLAG
	soundFlag,				// SOND_FLAG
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
	listButton,				// LIST_BUTT
	listFlag,				// LIST_FLAG
	listKeep,				// LIST_KEEP
	browserFind,			// BROW_FIND_2
	browserJava,			// BROW_JAVA
	browserImage,			// BROW_IMAG
	browserTabs;			// BROW_TABS

	/**
	 * The three sound fields hold values of the kinds MelodyPreference lists: none, a built-in
	 * name prefixed com.dv.get., a media content URI or a file path. The seven paths are category
	 * folders read from the PATH_* keys, empty when unset.
	 */
	public static String
	soundAdd,				// SOND_ADD
	soundFull,				// SOND_FUL
	soundError,				// SOND_ERR
	archivePath,
	programPath,
	videoPath,
	musicPath,
	imagePath,
	textPath,
	otherPath,
	dataImport1,			// DATA_IMP1
	dataImport2;			// DATA_IMP2


	private static int
	savedIndex,
	savedCount,
	savedMode,
	savedPosition,
	lastValue;



	/**
	 * rootScreen is the tree handed to setPreferenceScreen. noteCommScreen2 and noteFlagScreen2
	 * are dialog rows whose enabled state onPrefChanged recomputes from servFlag, noteComm and
	 * noteFlag.
	 */
	private PreferenceScreen rootScreen, noteCommScreen2, noteFlagScreen2;








	/**
	 * Order matters in onCreate. Settings load and the theme is set before super.onCreate; the
	 * AppCompat view factory is installed before any inflation; activity and inflater are set
	 * before the first row is built, because every inner preference class inflates through them.
	 * Dependencies are bound last.
	 */
	@SuppressWarnings("deprecation")

	@Override
	protected void onCreate(Bundle b) {

		Back.idleCount = 0;

		// AppSettings.context is filled from the application context when nothing has set it yet,
		// before any settings are read below.
		if(AppSettings.context==null)
			AppSettings.context = getApplicationContext();

		// Only the private overload runs here, so the active colour fields keep whatever the last
		// public loadSettings call left. The theme pickers below read the raw light or black
		// values instead.
		loadSettings(AppSettings.getPrefs());

		// values at start, compared later to detect changes
		savedColorTheme=colorTheme;
		// Because onPrefChanged compares against these snapshots rather than against the previous
		// value, toggling SERV_FLAG_2 or NOTE_COMM twice shows no message, and choosing the start
		// theme again does not restart.
		savedServiceFlag2 = servFlag;
		savedNoteComm = noteComm;
		
		loadColorTheme();

		// colorTheme 0 selects ThemeLightPref and any other value selects ThemeBlackPref. setTheme
		// must come before super.onCreate and the delegate's onCreate so the style applies to the
		// window.
		setTheme(colorTheme==0? R.style.ThemeLightPref : R.style.ThemeBlackPref);

		// installViewFactory has to run before any view is inflated, so that AppCompat can
		// substitute its own widgets.
		getAppCompatDelegate().installViewFactory();
		getAppCompatDelegate().onCreate(b);

		super.onCreate(b);

		// activity and inflater are read by every inner preference class, by the dialog helpers
		// and by showInfoDialog.
		activity = this;
		inflater = getLayoutInflater();
		
		AppSettings.initScreen(activity);
		// The long side of the screen is committed synchronously, before getDisplayWidth is read
		// for the top-window sliders further down.
		editor.putInt("DISP_WID", Math.max(AppSettings.screenWidth, AppSettings.screenHeight)).commit();
		
		// Each top-level section is a nested PreferenceScreen from addPreferenceById. The
		// framework opens a nested screen as a dialog, which onPreferenceTreeClick then decorates
		// with a toolbar.
		rootScreen = getPreferenceManager().createPreferenceScreen(this);

		downloadScreen = addPreferenceById(rootScreen, R.string.s200);

		// The download folder uses the four-argument FolderPref.addTo: plain path display, summary
		// from the CARD_PATH URI, level 0.
		downloadDirsPicker = new FolderPref(this);
		downloadDirsPicker.addTo(downloadScreen, R.string.s201, "DOWN_DIRS", downloadDirs);
		new SwitchPref(this).addTo(downloadScreen, R.string.s202, R.string.s203, "DOWN_FILENEW", downFileNew);
		new SwitchPref(this).addTo(downloadScreen, R.string.s204, R.string.s205, "DOWN_RESTART", autoStart);
		new SwitchPref(this).addTo(downloadScreen, R.string.s207, R.string.s208, "DOWN_PROFLAG", downProfileFlag);
		// The profile chooser (type 1) offers two entries and defaults to "1"; the dependency
		// bound at the end disables it while DOWN_PROFLAG is off.
		downloadProfileScreen = addListPref(downloadScreen, 1, "DOWN_PROFILE");
		
		// The profile rows are appended after the chooser. onPrefChanged removes and re-appends
		// them, which keeps them at the end of this screen.
		buildDownloadPrefs();

		PreferenceScreen noteCommScreen = addPreferenceById(rootScreen, R.string.s224);

		new SwitchPref(this).addTo(noteCommScreen, R.string.s225, R.string.s226, "NOTE_MESS", noteMessage);

		// The SERV_FLAG_2 switch exists only up to API 25. On newer systems servFlag keeps its
		// stored value, true by default, and the NOTE_COMM dependency at the end is skipped for
		// the same reason.
		if(Build.VERSION.SDK_INT <=25 ) new SwitchPref(this).addTo(noteCommScreen, R.string.s227, R.string.s228, "SERV_FLAG_2", servFlag);

		new SwitchPref(this).addTo(noteCommScreen, R.string.s230, R.string.s228, "NOTE_COMM", noteComm);
		// Category 8 is the notification-button chooser and needs both servFlag and noteComm; the
		// category 1 row below needs either servFlag or noteFlag. onPrefChanged applies the same
		// rules.
		noteCommScreen2 = addPrefItem(noteCommScreen, 8);
		noteCommScreen2.setEnabled(servFlag&&noteComm);
		
		new SwitchPref(this).addTo(noteCommScreen, R.string.s231, R.string.s228, "NOTE_FLAG", noteFlag);
		noteFlagScreen2 = addPrefItem(noteCommScreen, 1);
		noteFlagScreen2.setEnabled(servFlag||noteFlag);
		
		new SwitchPref(this).addTo(noteCommScreen, R.string.s239, 0, "VIBR_FLAG", vibrateFlag);
		// Vibration lengths run 0..900. A 0 shows as OFF in the dialog and as s076 in the summary;
		// the default of 50 shows "50 " plus s243.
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
		
		// The three melody rows are looked up again by key at the end so they depend on SOND_FLAG,
		// as does the type 8 channel chooser, which has five entries and defaults to "1".
		new SwitchPref(this).addTo(noteCommScreen, R.string.s244, 0, "SOND_FLAG", soundFlag);
		new MelodyPreference(this).addTo(noteCommScreen, R.string.s245, "SOND_ADD", soundAdd);
		new MelodyPreference(this).addTo(noteCommScreen, R.string.s246, "SOND_FUL", soundFull);
		new MelodyPreference(this).addTo(noteCommScreen, R.string.s247, "SOND_ERR", soundError);

		soundChannelScreen = addListPref(noteCommScreen, 8, "SOND_CHAN");
		
		PreferenceScreen schedScreen = addPreferenceById(rootScreen, R.string.s250);
		new SwitchPref(this).addTo(schedScreen, R.string.s251, R.string.s252, "SCHD_FLAG", schedFlag);

		// Times are strings such as "00:01". TimePreference gets the loaded value as both its
		// summary and its default.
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

		// DOWN_ADD chooser (type 4) with two entries, followed by the category 2 option dialog.
		downloadAddScreen = addListPref(transferScreen, 4, "DOWN_ADD");
		addPrefItem(transferScreen, 2);
		
		new SwitchPref(this).addTo(transferScreen, R.string.s279, R.string.s280, "_INTR_FLAG", interruptFlag);
		new SwitchPref(this).addTo(transferScreen, R.string.s281, R.string.s282, "_INTR_SIZE", interruptSize);
		new SwitchPref(this).addTo(transferScreen, R.string.s283, R.string.s284, "BRWR_AUTO", browserAuto);
		new SwitchPref(this).addTo(transferScreen, R.string.s285, R.string.s286, "EDIT_FLAG", editFlag);
		new SwitchPref(this).addTo(transferScreen, R.string.s288, R.string.s289, "EDIT_AUTO", editAuto);
		new SwitchPref(this).addTo(transferScreen, R.string.s288, R.string.s741, "SERV_RUNS", servRuns);
		new SwitchPref(this).addTo(transferScreen, R.string.s264, R.string.s265, "SERV_AUTO", servAuto);
		// Service stop runs 0..90. A 0 shows s267 alone; any other value shows s267, the number
		// and s730. onPrefChanged sets it to 11 when the service is switched off while 0 is
		// stored.
		serviceStopSlider = new SeekBarPreference(this, 0, 90);
		serviceStopSlider.showZeroAsOff();
		serviceStopSlider.addTo(transferScreen, R.string.s266, servStop==0 ?
						getString(R.string.s267) :
						getString(R.string.s267) + " " + servStop + " " + getString(R.string.s730), "SERV_STOP_2", servStop);
		new SwitchPref(this).addTo(transferScreen, R.string.s292, R.string.s293, "WIFI_AUTO", wifiAuto);
		new SwitchPref(this).addTo(transferScreen, R.string.s292, R.string.s297, "POWR_AUTO", powerAuto);

		new SwitchPref(this).addTo(transferScreen, R.string.s290, R.string.s291, "WIFI_FLAG", wifiFlag);
		new SwitchPref(this).addTo(transferScreen, R.string.s288, R.string.s742, "WIFI_AUTO_S", wifiAutoStart);

		// Power stop runs 0..90 and large size runs 0..900. A 0 in either one disables the
		// matching auto-start switch, both here and later in onPrefChanged.
		powerStopSlider = new SeekBarPreference(this, 0, 90);
		powerStopSlider.showZeroAsOff();
		// A stop level of 30 shows as the s296 text followed by "30%". A level of 0 shows s295_off.
		powerStopSlider.addTo(transferScreen, R.string.s294, powerStop == 0
			? getString(R.string.s295_off)
			: getString(R.string.s296) + " " + powerStop + "%", "POWR_STOP", powerStop);
		powerAutoSwitchBox = new SwitchPref(this);
		powerAutoSwitchBox.addTo(transferScreen, R.string.s288, R.string.s743, "POWR_AUTO_S", powerAutoStart);
		// The large-file threshold is in MB: 100 shows s732 followed by " 100MB", and 0 shows
		// s731.
		largeSizeSlider = new SeekBarPreference(this, 0, 900);
		largeSizeSlider.showZeroAsOff();
		largeSizeSlider.addTo(transferScreen, R.string.s294, largeFlag == 0
				? getString(R.string.s731)
				: getString(R.string.s732) + " " + largeFlag + "MB", "LARGE_FLAG", largeFlag);
		largeAutoSwitchBox = new SwitchPref(this);
		largeAutoSwitchBox.addTo(transferScreen, R.string.s288, R.string.s742, "LARGE_AUTO_S", largeAutoStart);
		
		// Enabled states are set here from the loaded values because these switches have no
		// framework dependency; onPrefChanged keeps them current afterwards.
		powerAutoSwitchBox.setEnabled(powerStop!=0);
		largeAutoSwitchBox.setEnabled(largeFlag!=0);
		
		PreferenceScreen categoriesScreen = addPreferenceById(rootScreen, R.string.s299);
		new SwitchPref(this).addTo(categoriesScreen, R.string.s300, R.string.s640, "CATS_FLAG", categoriesFlag);

		// Each category sub-screen is titled with its stored category name.
		archiveScreen = addSubScreen(categoriesScreen, archiveName);
		programScreen = addSubScreen(categoriesScreen, programName);
		videoScreen = addSubScreen(categoriesScreen, videoName);
		musicScreen = addSubScreen(categoriesScreen, musicName);
		imageScreen = addSubScreen(categoriesScreen, imageName);
		textScreen = addSubScreen(categoriesScreen, textName);
		otherScreen = addSubScreen(categoriesScreen, otherName);
		
		// Every category gets a name editor and, except Others, an extension-list editor. A new
		// name later retitles the sub-screen and feeds the folder picker through onPrefChanged.
		archiveNameEditor = new TextPreference(this);
		archiveNameEditor.addTo(archiveScreen, R.string.s301, "NAME_ARCHIVE", archiveName);
		archiveTypeEditor = new TextPreference(this);
		archiveTypeEditor.addTo(archiveScreen, R.string.s302, "TYPE_ARCHIVE", archiveType);
		
		programNameEditor = new TextPreference(this);
		programNameEditor.addTo(programScreen, R.string.s301, "NAME_PROGRAM", programName);
		programTypeEditor = new TextPreference(this);
		programTypeEditor.addTo(programScreen, R.string.s302, "TYPE_PROGRAM", programType);

		videoNameEditor = new TextPreference(this);
		videoNameEditor.addTo(videoScreen, R.string.s301, "NAME_VIDEO", videoName);
		videoTypeEditor = new TextPreference(this);
		videoTypeEditor.addTo(videoScreen, R.string.s302, "TYPE_VIDEO", videoType);

		musicNameEditor = new TextPreference(this);
		musicNameEditor.addTo(musicScreen, R.string.s301, "NAME_MUSIC", musicName);
		musicTypeEditor = new TextPreference(this);
		musicTypeEditor.addTo(musicScreen, R.string.s302, "TYPE_MUSIC", musicType);

		imageNameEditor = new TextPreference(this);
		imageNameEditor.addTo(imageScreen, R.string.s301, "NAME_IMAGE", imageName);
		imageTypeEditor = new TextPreference(this);
		imageTypeEditor.addTo(imageScreen, R.string.s302, "TYPE_IMAGE", imageType);

		textNameEditor = new TextPreference(this);
		textNameEditor.addTo(textScreen, R.string.s301, "NAME_TEXT", textName);
		textTypeEditor = new TextPreference(this);
		textTypeEditor.addTo(textScreen, R.string.s302, "TYPE_TEXT", textType);

		otherNameEditor = new TextPreference(this);
		otherNameEditor.addTo(otherScreen, R.string.s301 , "NAME_OTH", otherName);

		// Category folders use the seven-argument addTo: the category name becomes the sub-path,
		// PATH_*_URI is the summary key, and the level runs from 1 to 7. A name beginning with the
		// app_main string puts the picker in mode 2; any other non-empty name gives mode 1.
		archivePathPicker = new FolderPref(this);
		archivePathPicker.addTo(archiveScreen, R.string.s201, "PATH_ARCHIVE", archivePath, archiveName, "PATH_ARCHIVE_URI",1);
		programPathPicker = new FolderPref(this);
		programPathPicker.addTo(programScreen, R.string.s201, "PATH_PROGRAM", programPath, programName, "PATH_PROGRAM_URI",2);
		videoPathPicker = new FolderPref(this);
		videoPathPicker.addTo(videoScreen, R.string.s201, "PATH_VIDEO", videoPath, videoName, "PATH_VIDEO_URI",3);
		musicPathPicker = new FolderPref(this);
		musicPathPicker.addTo(musicScreen, R.string.s201, "PATH_MUSIC", musicPath, musicName, "PATH_MUSIC_URI",4);
		imagePathPicker = new FolderPref(this);
		imagePathPicker.addTo(imageScreen, R.string.s201, "PATH_IMAGE", imagePath, imageName, "PATH_IMAGE_URI",5);
		textPathPicker = new FolderPref(this);
		textPathPicker.addTo(textScreen, R.string.s201, "PATH_TEXT", textPath, textName, "PATH_TEXT_URI",6);
		otherPathPicker = new FolderPref(this);
		otherPathPicker.addTo(otherScreen, R.string.s201, "PATH_OTH", otherPath, otherName, "PATH_OTH_URI",7);

		PreferenceScreen topWindowScreen = addPreferenceById(rootScreen, R.string.s311);

		// Kept in a field because onResume, onActivityResult and onPrefChanged change its checked
		// state directly.
		topWindowFlagBox = new SwitchPref(this);
		topWindowFlagBox.addTo(topWindowScreen, R.string.s312, R.string.s313, "TOPW_FLAG", topWindowFlag);

		topWindowInfoScreen = addPrefItem(topWindowScreen, 3 );
		// Width runs from 10 to the screen's long side. The summary reads MAX when the stored
		// width equals getDisplayWidth(); otherwise the default of 280, for example, shows "280 "
		// plus s317.
		topWindowWidthSlider = new SeekBarPreference(this, 10, getDisplayWidth());
		topWindowWidthSlider.showMaxAsFull();
		topWindowWidthSlider.addTo(topWindowScreen, R.string.s314, topWindowWidth==getDisplayWidth() ?
					"MAX" : topWindowWidth + " " + getString(R.string.s317), "TOPW_WIDTH_3", topWindowWidth);
		// Height runs 1..128 and font size runs 0..32, where 0 shows s076.
		topWindowHeightSlider = new SeekBarPreference(this, 1, 128);
		topWindowHeightSlider.addTo(topWindowScreen, R.string.s315, topWindowHeight + " " + getString(R.string.s317), "TOPW_HEIGHT_3", topWindowHeight);
		topWindowSizeSlider = new SeekBarPreference(this, 0, 32);
		topWindowSizeSlider.showZeroAsOff();
		topWindowSizeSlider.addTo(topWindowScreen, R.string.s316, topWindowSize==0 ?
					getString(R.string.s076) : topWindowSize + " " + getString(R.string.s317), "TOPW_SIZE_3", topWindowSize);
		// Each colour picker takes the loaded ARGB value as its default; the summaries come from
		// formatValue.
		topWindowTextColorPicker = new ColorPref(this);
		topWindowTextColorPicker.addTo(topWindowScreen, R.string.s318, "TOPW_TCOLR", topWindowTextColor);
		topWindowBackColorPicker = new ColorPref(this);
		topWindowBackColorPicker.addTo(topWindowScreen, R.string.s319, "TOPW_BCOLR", topWindowBackColor);
		topWindowProgressColorPicker = new ColorPref(this);
		topWindowProgressColorPicker.addTo(topWindowScreen, R.string.s320, "TOPW_PCOLR", topWindowPressColor);
		
		// Alpha runs 10..100 and shows as a percentage; the default of 70 gives "70%".
		topWindowAlphaSlider = new SeekBarPreference(this, 10, 100);
		topWindowAlphaSlider.addTo(topWindowScreen, R.string.s321, topWindowAlpha + "%", "TOPW_ALPHA_3", topWindowAlpha);

		// Types 5 and 6 are the two-entry horizontal and vertical position choosers, both
		// defaulting to "0".
		topWindowHorizontalScreen = addListPref(topWindowScreen, 5, "TOPW_HORI");
		topWindowVerticalScreen = addListPref(topWindowScreen, 6, "TOPW_VERT");

		// X and Y both range from 0 to one less than the long side; 0 shows s076.
		topWindowXSlider = new SeekBarPreference(this, 0, getDisplayWidth()-1);
		topWindowXSlider.showZeroAsOff();
		topWindowXSlider.addTo(topWindowScreen, R.string.s328,
				topWindowX==0 ? getString(R.string.s076) : topWindowX +  " " + getString(R.string.s317), "TOPW_XCOORD_3", topWindowX);
		topWindowYSlider = new SeekBarPreference(this, 0, getDisplayWidth()-1);
		topWindowYSlider.showZeroAsOff();
		topWindowYSlider.addTo(topWindowScreen, R.string.s329,
				topWindowY==0 ? getString(R.string.s076) : topWindowY +  " " + getString(R.string.s317),"TOPW_YCOORD_3", topWindowY);

		PreferenceScreen themeScreen = addPreferenceById(rootScreen, R.string.s330);

		// Theme chooser of type 7 with two entries. Only the colour set of the theme active when
		// the activity started gets pickers; changing the theme restarts the activity, which then
		// builds the other set.
		addListPref(themeScreen, 7, "COLR_THEM_3");
		// Both branches assign the same picker fields, so the light and black colour cases in
		// onPrefChanged update whichever set is on screen.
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
		// Option dialogs for groups 6, 7, 4 and 5. Only the group 5 row is kept, because a
		// LIST_BUTT change rebuilds its summary.
		addPrefItem(themeScreen, 6);
		addPrefItem(themeScreen, 7);
		addPrefItem(themeScreen, 4);
		themeSlotScreen = addPrefItem(themeScreen, 5);
		
		new SwitchPref(this).addTo(themeScreen, R.string.s638, R.string.s639, "LIST_BUTT", listButton);
		new SwitchPref(this).addTo(themeScreen, R.string.s130, R.string.s689, "LIST_FLAG", listFlag);

		// The edit_maxline resource value decides which list-layout switches appear: 4 shows
		// LIST_LEFT, 3 or 5 shows LIST_REVE, and any other value shows neither. Group 5 of
		// updateSummary tests the same 3 or 5.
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

		// BROW_FLAG and AEDIT_FLAG enable or disable app components in onPrefChanged. The
		// AEDIT_FLAG switch is placed on the transfer screen.
		new SwitchPref(this).addTo(browserScreen, R.string.s802, R.string.s803, "BROW_FLAG", browserFlag);
		new SwitchPref(this).addTo(transferScreen, R.string.s804, R.string.s805, "AEDIT_FLAG", archiveEditFlag);

		PreferenceScreen dataScreen = addPreferenceById(rootScreen, R.string.s348);
		// Four pickers share two keys: DATA_IMP1 for the .db pair and DATA_IMP2 for the .xml pair,
		// each file named after app_main. Because that sub-path starts with app_main, these
		// pickers run in mode 2. Levels 10 to 13 match the request codes that onActivityResult
		// continues.
		dataImportDbPicker = new FolderPref(this);
		dataImportDbPicker.addTo(dataScreen, R.string.s350, "DATA_IMP1", dataImport1, getString(R.string.app_main) + ".db", "DATA_IMP1_URI",10);
		dataImportDbPicker.setListener(new DatabaseExportClickListener(this));
		dataImportDbAction = new FolderPref(this);
		dataImportDbAction.addTo(dataScreen, R.string.s351, "DATA_IMP1", dataImport1, getString(R.string.app_main) + ".db", "DATA_IMP1_URI",11);
		dataImportDbAction.setListener(new DatabaseLoadClickListener(this));
		dataImport2Picker = new FolderPref(this);
		dataImport2Picker.addTo(dataScreen, R.string.s352, "DATA_IMP2", dataImport2, getString(R.string.app_main) + ".xml", "DATA_IMP2_URI",12);
		dataImport2Picker.setListener(new SettingsExportClickListener(this));
		dataImport2Action = new FolderPref(this);
		dataImport2Action.addTo(dataScreen, R.string.s353, "DATA_IMP2", dataImport2, getString(R.string.app_main) + ".xml", "DATA_IMP2_URI",13);
		dataImport2Action.setListener(new SettingsLoadClickListener(this));

		// Two plain action rows in the data section. They store nothing and act only through their
		// click listeners.
		addPreferenceById(dataScreen, R.string.s354).setOnPreferenceClickListener(new ScheduleOptionClickListener1(this));
		addPreferenceById(dataScreen, R.string.s356).setOnPreferenceClickListener(new ScheduleOptionClickListener2(this));

		// Dependencies are bound only after setPreferenceScreen, because setDependency finds the
		// key through the PreferenceManager's current screen and throws IllegalStateException when
		// the key is not found. A dependent row is disabled while its switch is off.
		setPreferenceScreen(rootScreen);

		downloadProfileScreen.setDependency("DOWN_PROFLAG");
		schedStartPicker.setDependency("SCHD_FLAG");
		schedStopPicker.setDependency("SCHD_FLAG");
		// Rows not kept in fields are looked up by key under rootScreen.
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
		// Bound only where the SERV_FLAG_2 switch was created, so the lookup has a target on every
		// API level.
		if(Build.VERSION.SDK_INT <=25 ) rootScreen.findPreference("NOTE_COMM").setDependency("SERV_FLAG_2");
		// This is guarded because addPrefItem can leave topWindowInfoScreen null. The other items bound to
		// TOPW_FLAG are used without a check.
		if(topWindowInfoScreen!=null) topWindowInfoScreen.setDependency("TOPW_FLAG");
		// All top-window controls are disabled while TOPW_FLAG is off.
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
		// The category sub-screens are disabled while CATS_FLAG is off.
		archiveScreen.setDependency("CATS_FLAG");
		programScreen.setDependency("CATS_FLAG");
		videoScreen.setDependency("CATS_FLAG");
		musicScreen.setDependency("CATS_FLAG");
		imageScreen.setDependency("CATS_FLAG");
		textScreen.setDependency("CATS_FLAG");
		otherScreen.setDependency("CATS_FLAG");
		vibrateAddSlider.setDependency("VIBR_FLAG");
		vibrateFullSlider.setDependency("VIBR_FLAG");
		vibrateErrorSlider.setDependency("VIBR_FLAG");
		soundChannelScreen.setDependency("SOND_FLAG");
	}




    private static int downErrors3GWF, downSetting3G;


    private static int downTimeout3GWF;

    public static boolean cat8Opt7, cat2Opt2;




    /**
     * The change listener is unregistered while the activity is paused, so writes made elsewhere
     * in that time refresh no summaries here. Any open dialog is dismissed before the activity
     * leaves the foreground.
     */
    @Override
    protected void onPause() {
        rootScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        dismissDialog();
        super.onPause();
    }

    /**
     * If overlay permission was withdrawn while the activity was away, the switch is turned off
     * and committed before the listener is re-registered, so that write does not reach
     * onPrefChanged.
     */
    @Override protected void onResume() {
        super.onResume();
        if (topWindowFlagBox.isChecked() && !AppSettings.hasOverlayPermission()) {
            topWindowFlagBox.setChecked(topWindowFlag = false);
            editor.putBoolean("TOPW_FLAG", topWindowFlag).commit();
        }
        rootScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Called for every write while registered, including commits made inside onPrefChanged; those
     * commits therefore re-enter this method with the committed key.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The static fields are reloaded first, because updatePreference and the summaries read
        // them rather than the preferences; the theme's colours follow, for the screens opened next.
        loadSettings();
        // A cleared store (reset to defaults) is reported with no key since Android 11.
        if (key != null) onPrefChanged(preferences, key);
    }

    /**
     * A long press on Back finishes the activity directly; any other key goes to the framework.
     */
    @Override public boolean onKeyLongPress(int p1, KeyEvent p2) {
        if (p1 == KeyEvent.KEYCODE_BACK) {this.finish(); return true;}
        else
        return super.onKeyLongPress(p1, p2);
    }


    /**
     * After the framework handles the click and opens a nested screen's dialog, a toolbar titled
     * with that screen's title is inserted. Errors from the layout walk are ignored, and the
     * method returns false whatever the super call reported.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen rootScreen, Preference preference){
        super.onPreferenceTreeClick(rootScreen, preference);
        if (preference instanceof PreferenceScreen) {
            try {
                addToolbar((PreferenceScreen) preference);
            } catch (Throwable e) { }
        }
        return false;
    }

    // a state that cannot be restored closes the screen instead of crashing
    @Override protected void onRestoreInstanceState(Bundle p1) {
        try {
            super.onRestoreInstanceState(p1);
        } catch (Throwable e) {
            finish();
        }
    }

    /**
     * All three setContentView forms go to the AppCompat delegate.
     */
    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        getAppCompatDelegate().setContentView(view, params);
    }

    @Override public void setContentView(View view) {
        getAppCompatDelegate().setContentView(view);
    }

    @Override public void setContentView(int layoutResID) {
        getAppCompatDelegate().setContentView(layoutResID);
    }

    /**
     * Title changes are mirrored to the delegate.
     */
    @Override protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getAppCompatDelegate().setTitle(title);
    }

    /**
     * Once the content exists, addToolbar with a null screen adds the top-level app bar above the
     * root list; any failure is ignored.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getAppCompatDelegate().onPostCreate(savedInstanceState);
        try {
            addToolbar((PreferenceScreen) null);
        } catch (Throwable e) {}
    }

    /**
     * The remaining lifecycle forwarders pass post-resume, stop and destroy to the delegate after
     * the framework call.
     */
    @Override protected void onPostResume() {
        super.onPostResume();
        getAppCompatDelegate().onPostResume();
    }

    @Override protected void onStop() {
        super.onStop();
        getAppCompatDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getAppCompatDelegate().onDestroy();
    }


    // <editor-fold defaultstate="collapsed" desc="Preference Screen">

    private PreferenceScreen addPreferenceById(PreferenceScreen screen, int titleRes) {
        // Resolves the title through AppSettings and creates a nested screen with it via
        // addSubScreen.
        return addSubScreen(screen, AppSettings.getString(titleRes));
    }

    /**
     * Builds a summary naming the enabled options of one dialog group. type picks the group; each
     * true flag appends its label and "; "; the trailing separator is cut; an empty result becomes
     * s076; every group except 7 is capitalised by AppSettings.capitalize. Example: group 7 with
     * only cat7Opt1 and cat7Opt4 true gives "g m k; B".
     */
    final void updateSummary(PreferenceScreen preferenceScreen, int type) {
        String str = "";

        switch (type) {
            case 7:
                // Group 7 uses literal letter labels instead of resource strings and is the one
                // group left uncapitalised.
                if (cat7Opt1) str = str + "g m k; ";
                if (cat7Opt2) str = str + "G M K; ";
                if (cat7Opt3) str = str + "b; ";
                if (cat7Opt4) str = str + "B; ";
                break;
            case 8:
                // Group 8 reads cat8Opt1..7, which are loaded from NOTE_BUTT_1..7 in the same
                // order.
                if (cat8Opt1) str = str + AppUtils.getString(R.string.s019) + "; ";

                if (cat8Opt2) str = str + AppUtils.getString(R.string.s020) + "; ";

                if (cat8Opt3) str = str + AppUtils.getString(R.string.s012) + "; ";

                if (cat8Opt4) str = str + AppUtils.getString(R.string.s250) + "; ";

                if (cat8Opt5) str = str + AppUtils.getString(R.string.s001) + "; ";

                if (cat8Opt6) str = str + AppUtils.getString(R.string.s002) + "; ";

                if (cat8Opt7) str = str + AppUtils.getString(R.string.s103) + "; ";
                break;
            // Group 1 flags come from the NOTE_WINO keys, whose numbers do not follow the field
            // numbers; NOTE_WINO_2, for example, feeds cat1Opt4.
            case 1:
                if (cat1Opt1) str = str + AppUtils.getString(R.string.s233) + "; ";

                if (cat1Opt2) str = str + AppUtils.getString(R.string.s234) + "; ";

                if (cat1Opt3) str = str + AppUtils.getString(R.string.s119) + "; ";

                if (cat1Opt4) str = str + AppUtils.getString(R.string.s236) + "; ";

                if (cat1Opt5) str = str + AppUtils.getString(R.string.s237) + "; ";

                if (cat1Opt6) str = str + AppUtils.getString(R.string.s238) + "; ";
                break;
            // Group 2 comes from the DOWN_NEXT keys. loadSettings resets cat2Opt4 and its key to
            // false whenever it finds them true.
            case 2:
                if (cat2Opt1) str = str + AppUtils.getString(R.string.s111) + "; ";

                if (cat2Opt2) str = str + AppUtils.getString(R.string.s110) + "; ";

                if (cat2Opt3) str = str + AppUtils.getString(R.string.s104) + "; ";

                if (cat2Opt4) str = str + AppUtils.getString(R.string.s103) + "; ";

                if (cat2Opt5) str = str + AppUtils.getString(R.string.s273) + "; ";

                if (cat2Opt6) str = str + AppUtils.getString(R.string.s274) + "; ";
                break;
            // Group 3 reads the TOPW_WINO flags and uses the same labels as group 1.
            case 3:
                if (cat3Opt1) str = str + AppUtils.getString(R.string.s233) + "; ";

                if (cat3Opt2) str = str + AppUtils.getString(R.string.s234) + "; ";

                if (cat3Opt3) str = str + AppUtils.getString(R.string.s119) + "; ";

                if (cat3Opt4) str = str + AppUtils.getString(R.string.s236) + "; ";

                if (cat3Opt5) str = str + AppUtils.getString(R.string.s237) + "; ";

                if (cat3Opt6) str = str + AppUtils.getString(R.string.s238) + "; ";

                break;
            // Group 4 reads the COLR_WINI flags.
            case 4:
                if (cat4Opt1) str = str + AppUtils.getString(R.string.s341) + "; ";

                if (cat4Opt2) str = str + AppUtils.getString(R.string.s342) + "; ";

                if (cat4Opt3) str = str + AppUtils.getString(R.string.s343) + "; ";

                if (cat4Opt4) str = str + AppUtils.getString(R.string.s344) + "; ";

                break;
            case 5:

                // flag1 is true on layouts where edit_maxline is 3 or 5, the same test onCreate
                // uses for LIST_REVE. cat5Opt5 to cat5Opt7 are listed only then, and cat5Opt1 only
                // while listButton is off.
                boolean flag1 = false;

                if (AppSettings.appContext.getResources().getInteger(R.integer.edit_maxline) == 3 ||

                    AppSettings.appContext.getResources().getInteger(R.integer.edit_maxline) == 5)

                    flag1 = true;


                if (cat5Opt1 && ! listButton)
                    str = str + AppUtils.getString(R.string.s101) + "; ";


                if (cat5Opt2)
                    str = str + AppUtils.getString(R.string.s100) + "; ";


                if (cat5Opt3)
                    str = str + AppUtils.getString(R.string.s656) + "; ";


                if (cat5Opt4)
                    str = str + AppUtils.getString(R.string.s102) + "; ";


                if (cat5Opt5 && flag1)
                    str = str + AppUtils.getString(R.string.s002) + "; ";

                if (cat5Opt6 && flag1)
                    str = str + AppUtils.getString(R.string.s001) + "; ";

                if (cat5Opt7&& flag1)
                    str = str + AppUtils.getString(R.string.s103) + "; ";

                break;
            // Group 6 reads the STAT_* flags.
            case 6:
                if (cat6Opt1) str = str + AppUtils.getString(R.string.s233) + "; ";

                if (cat6Opt2) str = str + AppUtils.getString(R.string.s217) + "; ";

                if (cat6Opt3) str = str + AppUtils.getString(R.string.s613) + "; ";

                if (cat6Opt4) str = str + AppUtils.getString(R.string.s615) + "; ";

                if (cat6Opt5) str = str + AppUtils.getString(R.string.s746) + "; ";

                if (cat6Opt6) str = str + AppUtils.getString(R.string.s748) + "; ";

                break;
        }
        // Cutting the final "; " turns "a; b; " into "a; b". Nothing is cut when no flag was set,
        // which leaves an empty string for the s076 fallback.
        if (str.endsWith("; ")) str = str.substring(0, str.length() - 2);

        if (str.length() == 0)
            str = AppSettings.getString(R.string.s076);
        else if (type != 7)
            str = AppSettings.capitalize(str);

        preferenceScreen.setSummary(str);
    }



    // </editor-fold>


    public static void enableMainAds() { AppSettings.putBoolean("MAIN_ADS6", true); }


    /**
     * FOAD_FULL, RATE_APP7 and MAIN_APP1 are plain values stored through AppSettings or AppUtils;
     * the getters read them back.
     */
    public static void setFoadFull(int fo) { AppSettings.putInt("FOAD_FULL", fo); }

    public static void setRateLimit(int timer) { AppSettings.putInt("RATE_APP7", timer); }

    /**
     * Returns the stored RATE_APP7 only while INTER_CLICKS is 0 or less and MAIN_APP1 is not above
     * 3.0; otherwise returns 9. Example: INTER_CLICKS 0 with MAIN_APP1 2.5 returns RATE_APP7,
     * while INTER_CLICKS 3 returns 9.
     */
    public static int getRateLimit() {
        return (AppSettings.getInt("INTER_CLICKS") <= 0 && !(AppSettings.getFloat("MAIN_APP1") > 3.0F)) ? AppSettings.getInt("RATE_APP7") : 9;
    }

    /**
     * Shows one of six dialogs in the shared activity_dialog layout. Values 5 and 6 are two-button
     * confirmations whose OK runs an action listener; every other value is a one-button notice.
     * Values 1 to 4 also clear the NOTE_* flag that onPrefChanged checks through
     * AppSettings.isNoteEnabled before calling here.
     */
    final void showNoteDialog(int value) {
        // Without a live activity, or if inflation fails, no dialog is shown and the field is
        // cleared.
        if (activity == null || activity.isFinishing()) { dialog = null; return; }

        View dialogView;
        TextView dialogTitle;
        TextView dialogMessage;
        try {
            dialogView = inflater.inflate(R.layout.activity_dialog, null);
            dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
            dialogMessage = (TextView) dialogView.findViewById(R.id.dialog_mess);
        } catch (Throwable e) {
            dialog = null;
            return;
        }
        Button okButton = (Button) dialogView.findViewById(R.id.dialog_okay);
        Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_canc);

        AppSettings.styleButton(okButton, true);
        AppSettings.styleButton(cancelButton, true);
        AppSettings.setButtonText(okButton, R.string.s016);
        AppSettings.setButtonText(cancelButton, R.string.s017);

        // The cancel listener is attached for every value, but notices hide that button.
        cancelButton.setOnClickListener(new PrefSaveClick(this));
        // Notice layout: title s390 at 22sp, the message view shown, and OK labelled s018 and
        // wired to PrefCancelClick. Case 3 below replaces that listener.
        if ((!(value == 5)) && (!(value == 6))) {
            cancelButton.setVisibility(View.GONE);
            dialogTitle.setText(R.string.s390);
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            dialogMessage.setVisibility(View.VISIBLE);
            okButton.setText(R.string.s018);
            okButton.setOnClickListener(new PrefCancelClick(this)); }

        switch (value) {
            case 1:

                // Each notice clears its flag before the dialog is shown, so the flag is off even
                // if showing fails.
                AppSettings.putBoolean("NOTE_NEWFILE", false);

                dialogMessage.setText(R.string.s399);

                break;

            case 2:

                AppSettings.putBoolean("NOTE_NOTICON", false);

                dialogMessage.setText(R.string.s396);

                break;

            case 3:

                AppSettings.putBoolean("NOTE_PLANING", false);

                dialogMessage.setText(R.string.s398);

                okButton.setOnClickListener(new PrefBatteryClickListener(this));

                break;

            case 4:

                AppSettings.putBoolean("NOTE_KITKATE", false);

                dialogMessage.setText(R.string.s394);

                break;

            // The confirmations keep the s016 and s017 labels and show no message; OK is rewired
            // to the action listener.
            case 5:

                dialogTitle.setText(R.string.s355);

                okButton.setOnClickListener(new PrefClearClickListener(this));

                break;

            case 6:

                dialogTitle.setText(R.string.s357);

                okButton.setOnClickListener(new PrefCacheClickListener(this));

                break;

        }
        // Notices are not cancelable, so only OK closes them; the two confirmations can be
        // cancelled. Any failure leaves the dialog field null.
        try {
            dialog = AppSettings.showDialog(activity, dialogView);

            dialog.setCancelable(false);

            if (value == 5 || value == 6) dialog.setCancelable(true);
        } catch (Throwable e) {
            dialog = null;
        }
    }



    // <editor-fold defaultstate="collapsed" desc="Checkboxes. Manual">
    // </editor-fold>



    public static void setAlgorithm(int alg) {

        // Stores alg in the field of the profile active now and writes it as a string, because
        // loadSettings and addListPref read these keys with getString and Integer.parseInt.
        // Example: with profiles on and no Wi-Fi, setAlgorithm(1) sets downAlgorithm3G and writes
        // "1" to DOWN_ALGORITM_3G.
        String s = "DOWN_ALGORITM_3GWF";

        if (downProfileFlag) {

            if (!AppSettings.isWifi()) {

                downAlgorithm3G = alg;

                s =  "DOWN_ALGORITM_3G";

            } else {

                downAlgorithmWF = alg;

                s =  "DOWN_ALGORITM_WF";

            }

        } else downAlgorithm3GWF = alg;



        AppSettings.putString(s, "" + alg);

    }

    /**
     * Chooses by AppSettings.isWifi, the same test the setters use, so on the same connection a
     * getter returns what the matching setter just stored.
     */
    public static int getAlgorithm() {

        return (downProfileFlag) ?  (AppSettings.isWifi()) ? downAlgorithmWF : downAlgorithm3G : downAlgorithm3GWF;

    }



    /**
     * Speed keys are ints, read with getInt in loadSettings, so they are written with putInt. A
     * value of 961 shows as MAX in the summary.
     */
    public static void setDownloadSpeed(int lim) {

        String s = "_DOWN_SPEED_3GWF";

        if (downProfileFlag) {

            if (!AppSettings.isWifi()) {

                downSpeed3G = lim;

                s =  "_DOWN_SPEED_3G";

            } else {

                downSpeedWF = lim;

                s =  "_DOWN_SPEED_WF";

            }

        } else downSpeed3GWF = lim;



        AppSettings.putInt(s, lim);

    }



    /**
     * Thread and load keys are ints as well and must stay so, because loadSettings reads them with
     * getInt.
     */
    public static void setDownloadThreads(int threads) {

        String s = "DOWN_THREADS_3GWF";

        if (downProfileFlag) {

            if (!AppSettings.isWifi()) {

                downThreads3G = threads;

                s =  "DOWN_THREADS_3G";

            } else {

                downThreadsWF = threads;

                s =  "DOWN_THREADS_WF";

            }

        } else downThreads3GWF = threads;



        AppSettings.putInt(s, threads);

    }



    public static void setDownloadLoads(int id) {

        String s = "DOWN_LOADS_3GWF";

        if (downProfileFlag) {

            if (!AppSettings.isWifi()) {

                downLoads3G = id;

                s =  "DOWN_LOADS_3G";

            } else {

                downLoadsWF = id;

                s =  "DOWN_LOADS_WF";

            }

        } else downLoads3GWF = id;



        AppSettings.putInt(s, id);

    }



    /**
     * User-agent keys are strings like the algorithm keys; the BROW_DESK handler calls this with
     * 0.
     */
    public static void setUserAgent(int uagent) {

        String s = "DOWN_USERAGENT_3GWF";

        if (downProfileFlag) {

            if (!AppSettings.isWifi())  {

                downUserAgent3G = uagent;

                s =  "DOWN_USERAGENT_3G";

            } else {

                downUserAgentWF = uagent;

                s =  "DOWN_USERAGENT_WF";

            }

        } else downUserAgent3GWF = uagent;



        AppSettings.putString(s, "" + uagent);

    }

    /**
     * Timeout and error limits have no setters here; they change only through the NumberPreference
     * rows.
     */
    public static int getTimeout() {

        return (downProfileFlag) ?  (AppSettings.isWifi()) ? downTimeoutWF : downTimeout3G : downTimeout3GWF;

    }

    public static int getMaxErrors() {

        return (downProfileFlag) ?  (AppSettings.isWifi()) ? downErrorsWF : downErrors3G : downErrors3GWF;

    }











	public static boolean downFlag0;


	public static boolean cat1Opt1;
	public static boolean cat1Opt2;
	public static boolean cat1Opt3;
	public static boolean cat1Opt4;
	public static boolean cat1Opt5;
	public static boolean cat1Opt6;

	public static boolean noteButton0;
	public static boolean cat8Opt1;
	public static boolean cat8Opt2;
	public static boolean cat8Opt3;
	public static boolean cat8Opt4;
	public static boolean cat8Opt5;
	public static boolean cat8Opt6;





	public static boolean scheduleMobile, planFlag0;



	public static boolean cat2Opt1, cat2Opt3, cat3Opt2, downNext0, cat2Opt4,
			cat2Opt5, cat2Opt6;






	/**
	 * Extension arrays split on commas in the fixed order archive, program, video, music, image,
	 * text; Others has no list. loadSettings clears and refills the list on each load, so the
	 * indexes stay stable.
	 */
	public static ArrayList<String[]> typeGroups = new ArrayList<String[]>();

	public static String archiveUri;
	public static String programUri;
	public static String videoUri;
	public static String musicUri;
	public static String imageUri;
	public static String textUri;
	public static String otherUri;

	public static boolean cat3Opt1, cat3Opt3, cat3Opt4, cat3Opt5, cat3Opt6,
			topWindowOption6;




	public static boolean cat4Opt1;
	public static boolean cat4Opt2;
	public static boolean cat4Opt3;
	public static boolean cat4Opt4;

	public static boolean cat7Opt1;
	public static boolean cat7Opt2;
	public static boolean cat7Opt3;
	public static boolean cat7Opt4;

	public static boolean cat5Opt2;
	public static boolean cat5Opt1;
	public static boolean cat5Opt4;
	public static boolean cat5Opt5;
	public static boolean cat5Opt6;
	public static boolean cat5Opt7;
	public static boolean cat5Opt3;




	public static boolean cat6Opt1, cat6Opt3, cat6Opt4, cat6Opt2, cat6Opt5,
			cat6Opt6;

	// Settings with no screen of their own: the download list, the text looks and the filter dialog.
	public static boolean averageSpeed, pendingToStart, useServerFileName, exprFlag1, exprFlag2, exprFlag3, flag4;
	public static int listBackground, textColor, textStyle, toastColor, toastPathColor;




	/**
	 * Maps a MIME type to an extension. Several types share one extension (ogg, avi, wav, webm),
	 * and the map is cleared and refilled on every load.
	 */
	public static Map<String, String> mimeTypes = new HashMap<String, String>();
	// The same map, under the name the download engine reads it by.
	public static final Map<String, String> mimeExtensions = mimeTypes;

	/**
	 * Data import paths and URIs loaded from the DATA_IMP keys; empty when unset.
	 */
	public static String dataImport0;
	public static String dataImport0Uri, dataImport1Uri, dataImport2Uri;

	/**
	 * Reads every stored setting into the static fields, using the default in each call when a key
	 * is absent. It replaces prefs, editor and prefEditor with the given store, so later commits
	 * through them go there. A few values are repaired and committed while reading: an empty
	 * download folder, bad numbers via readIntPref, and the two options reset near the end.
	 */
	@SuppressLint("CommitPrefEdits")
	private static void loadSettings(SharedPreferences sp) {

		prefs = sp;
		editor = prefs.edit();
		prefEditor = editor;

		// download
		downloadDirs = prefs.getString("DOWN_DIRS", "");
		// An empty DOWN_DIRS becomes a folder named after the app_main string at the external
		// storage root. It is committed so that later reads find it.
		if (downloadDirs.length() == 0) {
			downloadDirs = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ AppUtils.getString(com.dv.adm2.R.string.app_main);
			editor.putString("DOWN_DIRS", downloadDirs).commit();
		}
		downFileNew = prefs.getBoolean("DOWN_FILENEW", true);
		autoStart = prefs.getBoolean("DOWN_RESTART", false);

		downProfileFlag = prefs.getBoolean("DOWN_PROFLAG", false);
		// DOWN_PROFILE is a string parsed to an int. The default "1" selects the _WF rows in
		// buildDownloadPrefs, because only 0 selects _3G.
		downProfile = Integer.parseInt(prefs.getString("DOWN_PROFILE", "1"));
		// getInt throws ClassCastException if the key was saved as a string, so these keys must
		// always be written with putInt.
		downLoads3G = prefs.getInt("DOWN_LOADS_3G", 1);
		downThreads3G = prefs.getInt("DOWN_THREADS_3G", 4);

		// These three are written as strings by the NumberPreference rows, so they are read
		// through readIntPref, which also replaces negative or unparsable values.
		downMinSize3G = readIntPref("DOWN_MINSIZE_3G", "256");
		downErrors3G = readIntPref("DOWN_ERRORS_3G", "128");
		downTimeout3G = readIntPref("DOWN_TIMEOUT_3G", "16");

		// Algorithm and user-agent keys are strings written by the list dialogs and setters; a
		// non-numeric value throws NumberFormatException.
		downAlgorithm3G = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3G",
				"0"));
		downUserAgent3G = Integer.parseInt(prefs.getString("DOWN_USERAGENT_3G",
				"0"));

		downLoadsWF = prefs.getInt("DOWN_LOADS_WF", 2);

		downThreadsWF = prefs.getInt("DOWN_THREADS_WF", 6);

		downMinSizeWF = readIntPref("DOWN_MINSIZE_WF", "1024");
		downErrorsWF = readIntPref("DOWN_ERRORS_WF", "128");
		downTimeoutWF = readIntPref("DOWN_TIMEOUT_WF", "16");

		downAlgorithmWF = Integer.parseInt(prefs
				.getString("DOWN_ALGORITM_WF", "0"));
		downUserAgentWF = Integer.parseInt(prefs.getString(
				"DOWN_USERAGENT_WF", "0"));

		downLoads3GWF = prefs.getInt("DOWN_LOADS_3GWF", 1);

		downThreads3GWF = prefs.getInt("DOWN_THREADS_3GWF", 5);

		downMinSize3GWF = readIntPref("DOWN_MINSIZE_3GWF", "512");
		downErrors3GWF = readIntPref("DOWN_ERRORS_3GWF", "128");
		downTimeout3GWF = readIntPref("DOWN_TIMEOUT_3GWF", "16");

		// Speed defaults to 961, the slider's top value, shown as MAX.
		downSpeedWF = prefs.getInt("_DOWN_SPEED_WF", 961);
		downSpeed3G = prefs.getInt("_DOWN_SPEED_3G", 961);
		downSpeed3GWF = prefs.getInt("_DOWN_SPEED_3GWF", 961);

		downAlgorithm3GWF = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3GWF", "0"));
		downUserAgent3GWF = Integer.parseInt(prefs.getString(
				"DOWN_USERAGENT_3GWF", "0"));

		// The custom user agent defaults to the app_main string.
		downCustom = prefs.getString("DOWN_CUSTOM",
				AppUtils.getString(com.dv.adm2.R.string.app_main));

		// REME_PATH is written by setPath.
		path = prefs.getString("REME_PATH", "");

		downFlag0 = prefs.getBoolean("DOWN_FLAG0", true);

		noteMessage = prefs.getBoolean("NOTE_MESS", true);
		// servFlag defaults to true and keeps that value on systems above API 25, where no switch
		// for it is built.
		servFlag = prefs.getBoolean("SERV_FLAG_2", true);
		noteComm = prefs.getBoolean("NOTE_COMM", true);
		noteFlag = prefs.getBoolean("NOTE_FLAG", false);

		// The NOTE_WINO key numbers do not follow the field numbers (NOTE_WINO_2 feeds cat1Opt4
		// and NOTE_WINO_3 feeds cat1Opt2), so edit by key, not by suffix.
		cat1Opt1 = prefs.getBoolean("NOTE_WINO_1", true);
		cat1Opt4 = prefs.getBoolean("NOTE_WINO_2", true);
		cat1Opt2 = prefs.getBoolean("NOTE_WINO_3", true);
		cat1Opt3 = prefs.getBoolean("NOTE_WINO_4", true);
		cat1Opt5 = prefs.getBoolean("NOTE_WINO_5", false);
		cat1Opt6 = prefs.getBoolean("NOTE_WINO_6", true);

		noteButton0 = prefs.getBoolean("NOTE_BUTT_0", true);
		cat8Opt1 = prefs.getBoolean("NOTE_BUTT_1", true);
		cat8Opt2 = prefs.getBoolean("NOTE_BUTT_2", true);
		cat8Opt3 = prefs.getBoolean("NOTE_BUTT_3", false);
		cat8Opt4 = prefs.getBoolean("NOTE_BUTT_4", false);
		cat8Opt5 = prefs.getBoolean("NOTE_BUTT_5", false);
		cat8Opt6 = prefs.getBoolean("NOTE_BUTT_6", false);
		cat8Opt7 = prefs.getBoolean("NOTE_BUTT_7", true);

		// Vibration lengths are ints written by the sliders; 0 means off.
		vibrateFlag = prefs.getBoolean("VIBR_FLAG", true);
		vibrateAdd = prefs.getInt("VIBR_ADD_2", 50);
		vibrateFull = prefs.getInt("VIBR_FUL_2", 150);
		vibrateError = prefs.getInt("VIBR_ERR_2", 300);

		soundFlag = prefs.getBoolean("SOND_FLAG", false);
		// Built-in sound names carry the com.dv.get. prefix, which MelodyPreference.updateSummary
		// strips for display.
		soundAdd = prefs.getString("SOND_ADD", "com.dv.get.Add.mp3");
		soundFull = prefs.getString("SOND_FUL", "com.dv.get.Done.mp3");
		soundError = prefs.getString("SOND_ERR", "com.dv.get.Error.mp3");
		// SOND_CHAN is a string index into the five-entry channel list; the default "1" picks the
		// second entry.
		soundChannel = Integer.parseInt(prefs.getString("SOND_CHAN", "1"));

		schedFlag = prefs.getBoolean("SCHD_FLAG", false);

		// Schedule times are "HH:MM" strings; TimePreference splits them on ':' to preset its
		// picker.
		scheduleStart = prefs.getString("SCHD_START", "00:01");
		scheduleStop = prefs.getString("SCHD_STOP", "07:59");

		scheduleMobile = prefs.getBoolean("SCHD_MOBI", false);
		schedWifi = prefs.getBoolean("SCHD_WIFI", false);

		schedMode = prefs.getBoolean("SCHD_MODE", false);
		schedRepeat = prefs.getBoolean("SCHD_REPE", true);
		schedExit = prefs.getBoolean("SCHD_EXIT", false);
		schedAlarm = prefs.getBoolean("SCHD_ALARM", false);

		planFlag0 = prefs.getBoolean("PLAN_FLAG0", true);

		servAuto = prefs.getBoolean("SERV_AUTO", false);
		// SERV_STOP_2 defaults to 0; onPrefChanged switches it between 0 and 11 when the service
		// flag changes.
		servStop = prefs.getInt("SERV_STOP_2", 0);
		servRuns = prefs.getBoolean("SERV_RUNS", false);

		// The DOWN_NEXT key numbers also differ from the field numbers: DOWN_NEXT2 feeds cat2Opt3
		// and DOWN_NEXT6 feeds cat2Opt2.
		cat2Opt1 = prefs.getBoolean("DOWN_NEXT1", false);

		cat2Opt3 = prefs.getBoolean("DOWN_NEXT2", false);

		cat2Opt4 = prefs.getBoolean("DOWN_NEXT3", false);

		cat2Opt5 = prefs.getBoolean("DOWN_NEXT4", false);

		cat2Opt6 = prefs.getBoolean("DOWN_NEXT5", false);

		cat2Opt2 = prefs.getBoolean("DOWN_NEXT6", false);
		downNext0 = prefs.getBoolean("DOWN_NEXT0", true);
		// DOWN_ADD is a string index into the two-entry list, with default "1".
		downAdd = Integer.parseInt(prefs.getString("DOWN_ADD", "1"));

		interruptFlag = prefs.getBoolean("_INTR_FLAG", true);
		interruptSize = prefs.getBoolean("_INTR_SIZE", true);

		browserAuto = prefs.getBoolean("BRWR_AUTO", true);

		editFlag = prefs.getBoolean("EDIT_FLAG", false);
		editAuto = prefs.getBoolean("EDIT_AUTO", false);

		wifiFlag = prefs.getBoolean("WIFI_FLAG", false);
		wifiAuto = prefs.getBoolean("WIFI_AUTO", false);
		wifiAutoStart = prefs.getBoolean("WIFI_AUTO_S", true);
		// The power and large-file thresholds are ints; 0 disables the matching auto-start switch.
		powerStop = prefs.getInt("POWR_STOP", 0);
		powerAuto = prefs.getBoolean("POWR_AUTO", false);
		powerAutoStart = prefs.getBoolean("POWR_AUTO_S", true);

		largeFlag = prefs.getInt("LARGE_FLAG", 0);
		largeAutoStart = prefs.getBoolean("LARGE_AUTO_S", true);

		categoriesFlag = prefs.getBoolean("CATS_FLAG", false);

		// The default category names are literal strings, not resources; each user edit replaces
		// the name stored under NAME_*.
		archiveName = prefs.getString("NAME_ARCHIVE", "Archives");
		programName = prefs.getString("NAME_PROGRAM", "Programs");
		videoName = prefs.getString("NAME_VIDEO", "Video");
		musicName = prefs.getString("NAME_MUSIC", "Music");
		imageName = prefs.getString("NAME_IMAGE", "Images");
		textName = prefs.getString("NAME_TEXT", "Documents");
		otherName = prefs.getString("NAME_OTH", "Others");

		// The default extension lists are comma-separated. A stored TYPE_* value replaces the
		// whole list rather than adding to it.
		archiveType = prefs
				.getString(
						"TYPE_ARCHIVE",
						"zip,rar,cab,tar,7z,gz,xz,zz,bz,b1,db,mdf,iso,nrg,ccd,gcd,dmg,img,mds,mdx,wim,win,bwi,bin,"
								+ "bkp,bpp,pbp,gho,uzip,shar,nm3,nm7,map,ozf2,cgmap,dgdat,mdb,vdb,pdb,sql,abs,dat,duc,"
								+ "pak,cav,sav,sqlite,aar,alz,ipk,pit,kgb,gpg,cbr,cbz,fwz,zim,arc,arj,bz2,taz,tgz,txz,"
								+ "tbz,tlz,lzh,lzo,tbz2,lzma,zipx,raes,file,part,jigdo,torrent,tor,md5,001,002,003,004,"
								+ "005,z01,z02,z03,r01,r02,r03,dd,dz,cdb,dbs,adf,bak,bup,dta,flp,hpk,jdb,kdb,lha,obf,"
								+ "pbf,rem,sit,sna,vhd,wna,xva,xsql,zpak,ask,dbc,dsn,esp,gpc,isz,mbd,msa,ov2,rte");
		programType = prefs
				.getString(
						"TYPE_PROGRAM",
						"apk,exe,sis,ipa,xap,jar,sisx,jd,cs,ko,so,sh,py,adb,bat,lnk,pif,inf,reg,deb,run,box,cap,dlc,"
								+ "dpk,mq5,war,jad,jnlp,dll,msi,msu,msp,air,pbi,rpm,dev,pkg,hta,asi,pyc,lua,pwn,cls,ops,"
								+ "dcp,ova,obb,odex,mcusw,ioioapp,ips,fir,elf,bar,w3g,w3x,cso,swc,chd,rom,mpk,nds,nes,"
								+ "gba,gbc,gci,a26,z64,z8,z80,pup,gme,dsv,aos,cbs,osz,pck,ps2,cdp,mbn,omod,p3t,ftf,hwt,"
								+ "nth,utz,lwt,tsk,wgz,kdz,smt,wmz,xpi,crx,oex,ipsw,upkg,theme,rmskin,gadget,themepack,"
								+ "safariextz,vbox-extpack,sbin,diff,gambas,myapp,unity3d,ws,awk,azl,bas,bif,bio,bs7,"
								+ "bsi,cod,csh,ctf,cvd,dsk,efi,ex4,gem,hex,hqx,inc,lsp,mlc,nbm,paf,pet,qmg,scr,sfs,"
								+ "sim,vdf,vlt,vpx,ymp,zxp,fpsx,fzip,gb,st,gct,gsv,ird,nfi,pk3,ppf,prx,ptf,sgf,smc,szb,"
								+ "wad,wbfs,cmd,cpp,fla,gcs,isu,mpq,nb0,nbh,npk,ocx,pde,pdl,qcn,rdp,smd,suo,tap,vmi,phar");
		videoType = prefs
				.getString(
						"TYPE_VIDEO",
						"avi,mp4,mkv,3gp,wmv,flv,swf,dv,ts,rv,qt,3g2,3gp2,3gpx,3gpp,3gpp2,3p2,a2e,amc,are,asf,asx,"
								+ "axv,f4v,fid,flc,fli,gvp,iva,m15,m2t,m2ts,m4u,m4v,mod,mov,mp2,mpe,mpg,mpl,mts,nsv,"
								+ "ogm,ogv,qtl,rms,rvx,sdp,smi,viv,vob,wmx,wvp,vivo,qtrv,webm,rmvb,divx,mpeg,vdat,moov,"
								+ "mp4v,mpls,bdmv,anim,movie,fmpeg,mpeg4,otrkey,gvi,ifo,kmv,qtz,tvs,wtv,arf,fbz,r3d,vep");
		musicType = prefs
				.getString(
						"TYPE_MUSIC",
						"mp3,aac,ac3,wma,ogg,flac,au,it,ra,rm,sw,wv,xi,xm,3ga,669,aif,aifc,aiff,alp,amr,amz,ape,"
								+ "awb,axa,caf,cda,cue,dts,f4a,f4b,gp2,gp3,gp4,gp5,gpk,gsm,gtp,kar,m3u,m4a,m4b,m4r,med,"
								+ "mid,mka,mmf,mo3,mpc,mtm,nwc,oga,pls,ram,rax,rbs,s3m,sf2,sid,snd,sns,spx,stm,syx,tta,"
								+ "ult,uni,vdj,vlc,voc,wav,wave,wax,wvc,wvx,xmf,mpga,m3u8,midi,xspf,psflib,minipsf,kfn,"
								+ "ksf,mus,ptb,rfl,sib,vpl,opus,mpcpl,sb,aax,adg,df2,dss,sap,sdx,svx");
		imageType = prefs
				.getString(
						"TYPE_IMAGE",
						"jpg,gif,png,jpeg,ai,pd,ps,3dm,3ds,abr,bmp,cdr,cfm,cmp,dcr,dzp,emf,eps,ico,irs,kom,mng,mtx"
								+ ",mtz,ncd,nef,odg,pbw,psd,psf,raw,rd5,skp,svf,svg,szn,tga,thm,tif,wdp,wmf,wrl,xcf,"
								+ "webp,svgz,sh3d,jpgh,ma,ani,apm,ase,c4d,cdg,cr2,ddd,dgn,dwf,dxf,fig,fpx,i3d,ica,jps,"
								+ "m3d,max,pat,pcs,pgm,ras,rle,rpf,sai,vsd,xsf,jpgx,hip,pxs,rw2,sto,sva,tiff");
		textType = prefs
				.getString(
						"TYPE_TEXT",
						"doc,xls,pdf,txt,djvu,md,rb,vs,zw,acb,akn,anb,atc,axd,azw,bgl,bpm,ccf,cer,crt,clf,clu,cpi"
								+ ",csa,der,dic,dpt,dsc,dtd,dvi,dwg,enw,exp,f4m,fbl,fln,hmt,hsc,hwp,ics,inb,inp,ivs,jam,"
								+ "key,lit,lrc,lst,mcc,mdl,mft,mol,mrc,ns2,nzb,p12,p7b,p7m,p7s,pbk,pbz,pez,pgn,plf,prc,"
								+ "rbz,rdf,ris,rsa,sdt,sig,sks,spc,sps,spr,srf,ssu,tnf,wct,wif,wps,xdf,acsm,anki,binx,"
								+ "prop,ovpn,sign,sha1,sha256,md5sum,crypt5,checksum,btsearch,changelog,kmz,gpx,cup,"
								+ "kml,mps,ssf,avs,asc,apt,chr,ttf,phf,woff,rsdf,urls,json,tex,log,vcf,srt,ass,sub,nfo,"
								+ "csv,rss,css,xul,xml,ini,cfg,sdc,odm,odp,ods,odt,otf,ots,ott,sds,rtf,fb2,chm,xps,oxps,"
								+ "mobi,epub,plist,bibtex,docbook,contents,shs,wks,wdb,adp,asd,mat,mpp,pub,wcm,trx,wri,"
								+ "wiz,pps,ppt,dot,pot,xla,xlc,xld,xll,xlm,xlt,xlw,docm,dotm,docx,dotx,ppam,potm,pptm,"
								+ "pptx,ppsm,ppsx,xltm,xlsb,xlam,xlsx,xlsm,xltx,sldm,mw,nb,afs,aia,asl,atn,ava,biz,cal,"
								+ "cat,cdf,cfc,clt,crl,ddg,diz,dnl,dof,dvs,dwt,ef2,eot,etd,ett,ewb,ext,fdf,fed,flo,gdg,"
								+ "gsb,gtx,icf,ide,ixl,lay,lng,lok,mar,mbp,mcr,mdd,mdt,mfw,mpx,mrp,mso,nas,oms,opd,oxt,"
								+ "pac,pcf,pdc,pes,pka,pnd,prd,ptp,puz,qsc,rcf,rfa,sfv,smx,spk,stb,stk,stl,sty,svl,top,"
								+ "tpf,tpl,trc,tsv,ttp,upd,vce,vcs,vpp,vtt,wld,wmc,wsc,wzs,xab,xbk,xsd,xsn,xwp,xyz,azw3,"
								+ "potx,spl7,accdb,pkpass,awp,ens,fth,ftl,ggb,gmk,gpp,grx,gxs,itz,lay,mwf,nti,opf,pdo,"
								+ "pfx,pkt,prt,rrf,sch,sef,sfp,skc,slf,sss,sxc,tac,trk,vbk,vxp,wba,wbk,wpt,wss,xcm,xwp,"
								+ "zlp,dwfx,indd,wlmp");

		// Paths and URIs default to empty; FolderPref falls back to downloadDirs when its stored
		// path is empty.
		archivePath = prefs.getString("PATH_ARCHIVE", "");
		programPath = prefs.getString("PATH_PROGRAM", "");
		videoPath = prefs.getString("PATH_VIDEO", "");
		musicPath = prefs.getString("PATH_MUSIC", "");
		imagePath = prefs.getString("PATH_IMAGE", "");
		textPath = prefs.getString("PATH_TEXT", "");
		otherPath = prefs.getString("PATH_OTH", "");

		archiveUri = prefs.getString("PATH_ARCHIVE_URI", "");
		programUri = prefs.getString("PATH_PROGRAM_URI", "");
		videoUri = prefs.getString("PATH_VIDEO_URI", "");
		musicUri = prefs.getString("PATH_MUSIC_URI", "");
		imageUri = prefs.getString("PATH_IMAGE_URI", "");
		textUri = prefs.getString("PATH_TEXT_URI", "");
		otherUri = prefs.getString("PATH_OTH_URI", "");

		// Cleared before refilling, so repeated loads do not append a second copy.
		typeGroups.clear();
		typeGroups.add(archiveType.split(","));
		typeGroups.add(programType.split(","));
		typeGroups.add(videoType.split(","));
		typeGroups.add(musicType.split(","));
		typeGroups.add(imageType.split(","));
		typeGroups.add(textType.split(","));

		topWindowFlag = prefs.getBoolean("TOPW_FLAG", false);

		// The TOPW_WINO numbering also differs: TOPW_WINO2 feeds cat3Opt4 and TOPW_WINO3 feeds
		// cat3Opt2.
		cat3Opt1 = prefs.getBoolean("TOPW_WINO1", true);
		cat3Opt4 = prefs.getBoolean("TOPW_WINO2", false);
		cat3Opt2 = prefs.getBoolean("TOPW_WINO3", false);
		cat3Opt3 = prefs.getBoolean("TOPW_WINO4", false);
		cat3Opt5 = prefs.getBoolean("TOPW_WINO5", false);
		cat3Opt6 = prefs.getBoolean("TOPW_WINO6", false);

		// Top-window sizes and colours are ints written by the sliders and by ColorPref; the
		// colours are packed ARGB values.
		topWindowWidth = prefs.getInt("TOPW_WIDTH_3", 280);
		topWindowHeight = prefs.getInt("TOPW_HEIGHT_3", 33);
		topWindowSize = prefs.getInt("TOPW_SIZE_3", 9);
		topWindowTextColor = prefs.getInt("TOPW_TCOLR", Color.BLACK);
		topWindowBackColor = prefs.getInt("TOPW_BCOLR", -1179648);
		topWindowPressColor = prefs.getInt("TOPW_PCOLR", -8925184);

		topWindowAlpha = prefs.getInt("TOPW_ALPHA_3", 70);

		// The position choices are strings parsed to indexes into the two-entry label lists that
		// onPrefChanged uses.
		topWindowHorizontal = Integer.parseInt(prefs.getString("TOPW_HORI", "0"));

		topWindowVertical = Integer.parseInt(prefs.getString("TOPW_VERT", "0"));

		topWindowX = prefs.getInt("TOPW_XCOORD_3", 0);
		topWindowY = prefs.getInt("TOPW_YCOORD_3", 0);

		// Any value other than 0 counts as the black theme throughout this class.
		colorTheme = Integer.parseInt(prefs.getString("COLR_THEM_3", "0"));

		// Two full colour sets are kept. loadSettings() copies one of them into the active fields,
		// and formatValue shows 0 as s076.
		lightMainColor = prefs.getInt("COLR_MAIN_LIGHT_2", -1118482);
		lightNameColor = prefs.getInt("COLR_NAME_LIGHT", Color.BLACK);
		infoColorLight = prefs.getInt("COLR_INFO_LIGHT", Color.BLACK);
		lightProgressColor = prefs.getInt("COLR_PROG_LIGHT", -10049007);
		backColorLight = prefs.getInt("COLR_BACK_LIGHT", -2039584);
		createColorLight = prefs.getInt("COLR_CRET_LIGHT", -13395474);
		errorColorLight = prefs.getInt("COLR_ERROR_LIGHT", -1754827);
		lightSuccessColor = prefs.getInt("COLR_SUCCESS_LIGHT", -9920712);

		blackMainColor = prefs.getInt("COLR_MAIN_BLACK_2", -14606047);
		blackNameColor = prefs.getInt("COLR_NAME_BLACK", Color.WHITE);
		blackInfoColor = prefs.getInt("COLR_INFO_BLACK", 0); // 0: the theme's own text colour, readable on the dark main colour
		blackProgressColor = prefs.getInt("COLR_PROG_BLACK", -10049007);
		backColorBlack = prefs.getInt("COLR_BACK_BLACK", -3355444);
		blackCretColor = prefs.getInt("COLR_CRET_BLACK", -13395474);
		blackErrorColor = prefs.getInt("COLR_ERROR_BLACK", 0);
		blackSuccessColor = prefs.getInt("COLR_SUCCESS_BLACK", 0);

		// COLR_WINI, COLR_WIZE and COLR_BUTT are option groups 4, 7 and 5 of updateSummary.
		cat4Opt1 = prefs.getBoolean("COLR_WINI1", true);
		cat4Opt2 = prefs.getBoolean("COLR_WINI2", false);
		cat4Opt3 = prefs.getBoolean("COLR_WINI3", true);
		cat4Opt4 = prefs.getBoolean("COLR_WINI4", false);

		cat7Opt1 = prefs.getBoolean("COLR_WIZE1", true);
		cat7Opt2 = prefs.getBoolean("COLR_WIZE2", false);
		cat7Opt3 = prefs.getBoolean("COLR_WIZE3", false);
		cat7Opt4 = prefs.getBoolean("COLR_WIZE4", true);

		// The COLR_BUTT numbering differs from the fields: COLR_BUTT1 feeds cat5Opt2, COLR_BUTT2
		// feeds cat5Opt1 and COLR_BUTT7 feeds cat5Opt3.
		cat5Opt2 = prefs.getBoolean("COLR_BUTT1", true);
		cat5Opt1 = prefs.getBoolean("COLR_BUTT2", true);
		cat5Opt4 = prefs.getBoolean("COLR_BUTT3", true);
		cat5Opt5 = prefs.getBoolean("COLR_BUTT4", false);
		cat5Opt6 = prefs.getBoolean("COLR_BUTT5", false);
		cat5Opt7 = prefs.getBoolean("COLR_BUTT6", false);
		cat5Opt3 = prefs.getBoolean("COLR_BUTT7", true);

		// LIST_BUTT defaults to true only for the light theme; a theme change commits the same
		// rule in onPrefChanged.
		listButton = prefs.getBoolean("LIST_BUTT", colorTheme == 0);

		listFlag = prefs.getBoolean("LIST_FLAG", false);
		listLeft = prefs.getBoolean("LIST_LEFT", false);
		listReverse = prefs.getBoolean("LIST_REVE", false);

		listKeep = prefs.getBoolean("LIST_KEEP", false);

		// STAT_SPEEDMAX feeds cat6Opt2, although it is read fourth.
		cat6Opt1 = prefs.getBoolean("STAT_PROC", false);
		cat6Opt3 = prefs.getBoolean("STAT_TIMEADD", true);
		cat6Opt4 = prefs.getBoolean("STAT_TIMEFIN", true);
		cat6Opt2 = prefs.getBoolean("STAT_SPEEDMAX", false);
		cat6Opt5 = prefs.getBoolean("STAT_NOTRESUME", false);
		cat6Opt6 = prefs.getBoolean("STAT_NOTEXISTS", false);
		averageSpeed = prefs.getBoolean("AVER_SPEED", true);
		pendingToStart = prefs.getBoolean("PEND_START", false);
		useServerFileName = prefs.getBoolean("SERV_NAME", true);
		exprFlag1 = prefs.getBoolean("EXPR_FLAG1", false);
		exprFlag2 = prefs.getBoolean("EXPR_FLAG2", false);
		exprFlag3 = prefs.getBoolean("EXPR_FLAG3", false);
		flag4 = prefs.getBoolean("EXPR_FLAG4", false);
		// A colour of 0 keeps the theme's own look.
		listBackground = prefs.getInt("COLR_LIST", 0);
		textColor = prefs.getInt("COLR_TEXT", 0);
		textStyle = prefs.getInt("TEXT_STYLE", 0);
		toastColor = prefs.getInt("COLR_TOAST", 0);
		toastPathColor = prefs.getInt("COLR_TOAST_PATH", 0);

		// Browser switches. BROW_ICON, BROW_FLAG and AEDIT_FLAG also enable or disable app
		// components when changed.
		browserFind = prefs.getBoolean("BROW_FIND_2", true);
		browserImage = prefs.getBoolean("BROW_IMAG", true);
		browserJava = prefs.getBoolean("BROW_JAVA", true);
		browserHistory = prefs.getBoolean("BROW_HIST", true);
		browserDesktop = prefs.getBoolean("BROW_DESK", false);
		browserTabs = prefs.getBoolean("BROW_TABS", true);
		browserIcon = prefs.getBoolean("BROW_ICON", false);

		browserFlag = prefs.getBoolean("BROW_FLAG", false);

		archiveEditFlag = prefs.getBoolean("AEDIT_FLAG", false);

		// Data import paths and their URI strings; empty when none has been chosen yet.
		dataImport0 = prefs.getString("DATA_IMP0", "");
		dataImport1 = prefs.getString("DATA_IMP1", "");
		dataImport2 = prefs.getString("DATA_IMP2", "");

		dataImport0Uri = prefs.getString("DATA_IMP0_URI", "");
		dataImport1Uri = prefs.getString("DATA_IMP1_URI", "");
		dataImport2Uri = prefs.getString("DATA_IMP2_URI", "");

		// these two options are always switched off again
		if (scheduleMobile) {
			// Each reset is committed only when the value was found true, so an ordinary load
			// writes nothing here.
			scheduleMobile = false;
			editor.putBoolean("SCHD_MOBI", scheduleMobile).commit();
		}
		if (cat2Opt4) {
			cat2Opt4 = false;
			editor.putBoolean("DOWN_NEXT3", cat2Opt4).commit();
		}

		// mime_map
		mimeTypes.clear();

		mimeTypes.put("application/zip", "zip");
		mimeTypes.put("application/pdf", "pdf");
		mimeTypes.put("application/msword", "doc");
		mimeTypes.put("application/epub+zip", "epub");
		mimeTypes.put("application/java-archive", "jar");
		mimeTypes.put("application/vnd.ms-excel", "xls");
		mimeTypes.put("application/vnd.ms-powerpoint", "ppt");
		mimeTypes.put("application/vnd.ms-cab-compressed", "cab");
		mimeTypes.put("application/vnd.android.package-archive", "apk");
		mimeTypes.put("application/vnd.symbian.install", "sisx");
		mimeTypes.put("application/x-msdownload", "exe");
		mimeTypes.put("application/x-7z-compressed", "7z");
		mimeTypes.put("application/x-rar-compressed", "rar");
		mimeTypes.put("application/x-silverlight-app", "xap");
		mimeTypes.put("application/x-shockwave-flash", "swf");

		mimeTypes.put("audio/ac3", "ac3");
		mimeTypes.put("audio/ogg", "ogg");
		mimeTypes.put("audio/mpeg", "mp3");
		mimeTypes.put("audio/flac", "flac");
		mimeTypes.put("audio/webm", "webm");
		mimeTypes.put("audio/vorbis", "ogg");
		mimeTypes.put("audio/x-aac", "aac");
		mimeTypes.put("audio/x-wav", "wav");
		mimeTypes.put("audio/x-aiff", "aiff");
		mimeTypes.put("audio/x-ms-wma", "wma");
		mimeTypes.put("audio/vnd.wave", "wav");

		mimeTypes.put("image/gif", "gif");
		mimeTypes.put("image/png", "png");
		mimeTypes.put("image/bmp", "bmp");
		// image/jpeg maps to jpeg, not jpg; callers get exactly the extension given here.
		mimeTypes.put("image/jpeg", "jpeg");
		mimeTypes.put("image/tiff", "tiff");
		mimeTypes.put("image/svg+xml", "svg");
		mimeTypes.put("image/vnd.djvu", "djvu");
		mimeTypes.put("image/vnd.adobe.photoshop", "psd");

		mimeTypes.put("text/rtf", "rtf");
		mimeTypes.put("text/csv", "csv");
		mimeTypes.put("text/plain", "txt");

		mimeTypes.put("video/avi", "avi");
		mimeTypes.put("video/mp4", "mp4");
		mimeTypes.put("video/ogg", "ogg");
		mimeTypes.put("video/3gpp", "3gp");
		mimeTypes.put("video/mpeg", "mpg");
		mimeTypes.put("video/webm", "webm");
		mimeTypes.put("video/quicktime", "qt");
		mimeTypes.put("video/x-flv", "flv");
		mimeTypes.put("video/x-ms-wmv", "wmv");
		mimeTypes.put("video/x-msvideo", "avi");
		mimeTypes.put("video/x-matroska", "mkv");
	}

	/**
	 * Reads an integer that is stored as a string. An empty, unparsable or
	 * negative value is replaced by the default, which is also written back.
	 * 
	 * @param key
	 * @param defaultpref
	 * @return the stored value or the default
	 */
	private static int readIntPref(String key, String defaultpref) {
		// Uses getString, so this key must always be written as a string; for a key stored as an
		// int, getString throws ClassCastException.
		String s = prefs.getString(key, defaultpref);
		int result = -1;
		// An empty string skips parsing and keeps -1. Examples: "64" returns 64; "abc", "" or "-5"
		// return the default and commit it; "0" is kept, because only negatives are replaced.
		if (s.length() != 0) {
			try {
				result = Integer.parseInt(s);
			} catch (Throwable th) {
				result = -1;
			}
		}

		if (result < 0) { // if bad string (parser cant read it)
			// The default is parsed without a catch, so every default passed here must be a valid
			// non-negative number.
			result = Integer.parseInt(defaultpref);
			editor.putString(key, defaultpref).commit(); // overwrite with the default
		}
		return result;
	}

	


	public static int topWindowHeight;
	private static int downAlgorithm3GWF;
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
	/**
	 * onPrefChanged replaces this with an editor of the store that reported the change before
	 * committing through it.
	 */
	static SharedPreferences.Editor prefEditor;
	public static boolean autoStart;
	private static int blackInfoColor;
	private static int blackProgressColor;
	public static int downProfile;
	private static int backColorBlack;
	private static int blackCretColor;
	private static int downThreads3G;
	public static int soundChannel;
	private static int blackErrorColor;
	private static int downSpeed3G;
	public static boolean schedFlag;
	private static int blackSuccessColor;
	private static int downMinSize3G;
	public static String scheduleStart;
	private static int downErrors3G;
	public static String scheduleStop;
	private static int downTimeout3G;
	private static int downAlgorithm3G;
	private static int downUserAgent3G;
	private static int downLoadsWF;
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
	public static int topWindowWidth;

	private SeekBarPreference powerStopSlider;
	private SeekBarPreference largeSizeSlider;
	private SwitchPref powerAutoSwitchBox;
	private SwitchPref largeAutoSwitchBox;
	private TextPreference archiveTypeEditor;
	private TextPreference programTypeEditor;
	/**
	 * Snapshots taken in onCreate and compared in onPrefChanged.
	 */
	private int savedColorTheme;
	private TextPreference videoTypeEditor;
	private boolean savedServiceFlag2;
	private TextPreference musicTypeEditor;
	private boolean savedNoteComm;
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
	private PreferenceScreen videoScreen;
	private PreferenceScreen musicScreen;
	Activity activity;
	private PreferenceScreen imageScreen;
	private PreferenceScreen textScreen;
	private PreferenceScreen otherScreen;
	private PreferenceScreen downloadScreen;
	private FolderPref archivePathPicker;
	private FolderPref downloadDirsPicker;
	private FolderPref programPathPicker;
	private PreferenceScreen downloadProfileScreen;
	private FolderPref videoPathPicker;
	/**
	 * Aliases set at the end of buildDownloadPrefs. onPrefChanged updates their summaries and
	 * removes the rows through them before rebuilding.
	 */
	private SeekBarPreference downLoadsSlider;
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


	/**
	 * Reacts to one changed key after the statics were reloaded. It refreshes the matching row
	 * from the static value, enables or disables dependent rows, and runs side effects such as
	 * rebuilding the download rows, rescheduling alarms, toggling app components or restarting the
	 * activity. Keys with no case are ignored. Indexed lookups throw
	 * ArrayIndexOutOfBoundsException for stored values outside their label arrays.
	 */
	void onPrefChanged(SharedPreferences pref, String key) {
		// A fresh editor of the reporting store; commits through it re-enter
		// onSharedPreferenceChanged with the committed key.
		prefEditor = pref.edit();
		String bytes = getString(R.string.s703);
		String kbytes = getString(R.string.s704);
		// These label arrays mirror the ones addListPref builds: cs705 for the algorithm, cs276
		// for DOWN_ADD, cs211 for the profile, cs322 and cs325 for the top-window position, and
		// cs675 for the sound channel.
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
				// The summary is the last segment of the CARD_PATH URI when one is stored, and
				// downloadDirs otherwise.
				String path = getCardPath();
				downloadDirsPicker.setSummary(path.isEmpty() ? downloadDirs : Uri.parse(path).getLastPathSegment());

				// The KitKat notice shows only when its note is enabled, the device is KitKat, and
				// downloadDirs equals AppSettings.restrictedPath exactly.
				if (AppSettings.isNoteEnabled("NOTE_KITKATE") && AppSettings.isKitKat() &&
					AppSettings.restrictedPath.compareTo(downloadDirs) == 0)

					showNoteDialog(4);
				break;

			case "DOWN_FILENEW":
				// Notice 1 shows when DOWN_FILENEW is turned off and its note is still enabled.
				if (AppSettings.isNoteEnabled("NOTE_NEWFILE") && !downFileNew)
					showNoteDialog(1);
				break;

			case "DOWN_PROFLAG":
				// A profile-flag change notifies DownloadList and then falls through to the same
				// rebuild as a profile change.
				DownloadList.onModeChanged();
				// falls through

			case "DOWN_PROFILE":
				downloadProfileScreen.setSummary(cs211[downProfile]);

				// All nine profile rows are removed before buildDownloadPrefs appends new ones;
				// otherwise both sets would stay on the screen.
				downloadScreen.removePreference(downLoadsSlider);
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

			// Only load-count changes notify DownloadList; the other per-profile keys just refresh
			// their summary.
			case "DOWN_LOADS_3G":
				downLoadsSlider.setSummary(downLoads3G + " " + getString(R.string.s214));

				DownloadList.onModeChanged();
				break;

			case "DOWN_THREADS_3G":
				downThreadsSlider.setSummary(downThreads3G + " " + getString(R.string.s216));
				break;

			case "_DOWN_SPEED_3G":
				// 961 shows MAX and lower values go through AppSettings.formatSpeed, matching the
				// text buildDownloadPrefs set.
				downSpeedSlider.setSummary(downSpeed3G != 961 ? AppSettings.formatSpeed(downSpeed3G) : "MAX");
				break;

			case "DOWN_MINSIZE_3G":
				downMinSizeSlider.setSummary(downMinSize3G == 0 ? getString(R.string.s076) :
											downMinSize3G + " " + getString(R.string.s219));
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
				// The summary indexes AppSettings.getUserAgentNames by the stored number, and the
				// custom text row is enabled only for 6.
				userAgentScreen.setSummary(AppSettings.getUserAgentNames()[downUserAgent3G]);

				customPref.setEnabled(downUserAgent3G == 6);
				break;

			case "DOWN_LOADS_WF":
				downLoadsSlider.setSummary(downLoadsWF + " " + getString(R.string.s214));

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
				downLoadsSlider.setSummary(downLoads3GWF + " " + getString(R.string.s214));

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
				downErrorsSlider.setSummary(downErrors3GWF == 0 ? getString(R.string.s076) :
											downErrors3GWF + " " + getString(R.string.s221));
				break;

			case "DOWN_TIMEOUT_3GWF":
				downTimeoutSlider.setSummary(downTimeout3GWF == 0 ? getString(R.string.s076) :
											downTimeout3GWF + " " + getString(R.string.s223));
				break;

			case "DOWN_ALGORITM_3GWF":
				algorithmScreen.setSummary(cs705[downAlgorithm3GWF]);
				break;

			case "DOWN_USERAGENT_3GWF":
				userAgentScreen.setSummary(AppSettings.getUserAgentNames()[downUserAgent3GWF]);

				customPref.setEnabled(downUserAgent3GWF == 6);
				break;

			case "DOWN_CUSTOM":
				customPref.setSummary(downCustom);
				break;

			case "SERV_FLAG_2":
				// The s229 message shows only when servFlag differs from its value when the
				// activity opened.
				if (savedServiceFlag2 != servFlag)
					AppSettings.showMessage(R.string.s229);

				if (AppSettings.isNoteEnabled("NOTE_NOTICON") && !servFlag)
					showNoteDialog(2);

				// Switching the service off while the stop value is 0 stores 11, and switching it
				// on while the value is exactly 11 stores 0 again; other stop values are left
				// alone. The slider's summary and default follow, and the commit re-enters the
				// listener under SERV_STOP_2.
				if (!servFlag && servStop == 0) { prefEditor.putInt("SERV_STOP_2", servStop = 11).commit();
					serviceStopSlider.setSummary(getString(R.string.s267) + " " + servStop + " " + getString(R.string.s730));
					serviceStopSlider.setDefaultValue(servStop);
				} else

				if (servFlag && servStop == 11) { prefEditor.putInt("SERV_STOP_2", servStop = 0).commit();
					serviceStopSlider.setSummary(getString(R.string.s267));
					serviceStopSlider.setDefaultValue(servStop);
				}

				// Same enabling rules as in onCreate: the button chooser needs both flags, the
				// other dialog row needs either one.
				if (noteCommScreen2 != null) noteCommScreen2.setEnabled(servFlag && noteComm);
				if (noteFlagScreen2 != null) noteFlagScreen2.setEnabled(servFlag || noteFlag);
				break;

			case "NOTE_COMM":
				if (savedNoteComm != noteComm)
					AppSettings.showMessage(R.string.s229);

				if (noteCommScreen2 != null) noteCommScreen2.setEnabled(servFlag && noteComm);
				break;

			case "NOTE_FLAG":
				// Turning NOTE_FLAG off calls DownloadList.cancelAll.
				if (!noteFlag) DownloadList.cancelAll();

				if (noteFlagScreen2 != null) noteFlagScreen2.setEnabled(servFlag || noteFlag);
				break;

			case "VIBR_ADD_2":
				// After the summary updates, the new length is passed to AppSettings.vibrate; 0
				// shows s076.
				vibrateAddSlider.setSummary(vibrateAdd == 0 ? getString(R.string.s076) :
											vibrateAdd + " " + getString(R.string.s243));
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
				// Notice 3 takes priority. The battery note via ANote shows only when notice 3 did
				// not and AppSettings.isBatteryOptimized is true. Alarms are rescheduled in every
				// case.
				if (AppSettings.isNoteEnabled("NOTE_PLANING") && schedFlag)
					showNoteDialog(3);
				else
				if (schedFlag && AppSettings.isBatteryOptimized())
					ANote.showNote("NOTE_BATTERY");

				AppSettings.rescheduleAlarms();
				break;

			case "SCHD_START":
				// Start, stop and alarm changes all end in AppSettings.rescheduleAlarms.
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
				// Indexes cs675 by the stored channel.
				soundChannelScreen.setSummary(cs675[soundChannel]);
				break;

			case "SERV_STOP_2":
				// Same text rule as in onCreate; for example, 11 gives s267, " 11 " and s730.
				serviceStopSlider.setSummary(servStop == 0 ? getString(R.string.s267) :
											getString(R.string.s267) + " " + servStop + " " + getString(R.string.s730));
				break;

			case "DOWN_ADD":
				downloadAddScreen.setSummary(cs276[downAdd]);
				break;

			case "POWR_STOP":
				// Same text as in onCreate; the auto-start switch is enabled only for a non-zero
				// level.
				powerStopSlider.setSummary(powerStop == 0 ? getString(R.string.s295_off) :
											getString(R.string.s296) + ' ' + powerStop + '%');
				powerAutoSwitchBox.setEnabled(powerStop != 0);
				break;

			case "LARGE_FLAG":
				// The value is in MB; 0 shows s731 and disables largeAutoSwitchBox. For example, 100 shows
				// the s732 text followed by " 100MB".
				largeSizeSlider.setSummary(largeFlag == 0 ? getString(R.string.s731) :
											getString(R.string.s732) + ' ' + largeFlag + "MB");
				largeAutoSwitchBox.setEnabled(largeFlag != 0);
				break;

			case "NAME_ARCHIVE":
				// A rename updates the folder picker's sub-path (which also refreshes its
				// summary), the name editor's summary and the sub-screen title. The other
				// categories follow the same pattern.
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
				videoScreen.setTitle(videoName);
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
				textScreen.setTitle(textName);
				break;

			case "NAME_OTH":
				otherPathPicker.setName(otherName);
				otherNameEditor.setSummary(otherName);
				otherScreen.setTitle(otherName);
				break;

			case "TYPE_ARCHIVE":
				// Extension edits only refresh the summary; loadSettings has already rebuilt
				// typeGroups before this runs.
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

			case "PATH_ARCHIVE":
			// Either the path key or its URI key refreshes the picker, whose summary prefers the
			// URI.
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
				// Turning the top window on without overlay permission reverts the switch and
				// commits false at once, then asks for the permission. onActivityResult turns it
				// back on when request 101 returns with drawing allowed. The revert commit
				// re-enters this method with the flag false.
				if (topWindowFlag && !AppSettings.canDrawOverlays()) {
					topWindowFlagBox.setChecked(topWindowFlag = false);

					prefEditor.putBoolean("TOPW_FLAG", topWindowFlag).commit();

					AppSettings.requestOverlayPermission(activity);
				}
				// falls through
			case "TOPW_WINO1": case "TOPW_WINO2": case "TOPW_WINO3":
			case "TOPW_WINO4": case "TOPW_WINO5": case "TOPW_WINO6":
				// Every top-window setting, including the flag itself, clears Back.topWinHidden.
				Back.topWinHidden = false;
				break;
			case "TOPW_WIDTH_3":
				// Shows MAX when the width equals getDisplayWidth(), as in onCreate.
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
				// Nothing happens unless the theme differs from savedColorTheme. LIST_BUTT is committed
				// as true only for theme 0, and the activity is then restarted to apply the theme.
				if (savedColorTheme != colorTheme) {
					prefEditor.putBoolean("LIST_BUTT", colorTheme == 0).commit();
					restartActivity(this);
				}
				break;
			case "BROW_HIST":
				// Turning browser history off calls BookList.clearBooksOfType(1).
				if (!browserHistory) BookList.clearBooksOfType(1);
				break;
			case "BROW_DESK":
				// Turning desktop mode off resets the user agent to 0 unless getUserAgent()
				// returns 6.
				if (!browserDesktop && getUserAgent() != 6) setUserAgent(0);
				break;
			case "BROW_ICON":
				try {
					// WebIcon is enabled while BROW_ICON is on. For BROW_FLAG and AEDIT_FLAG the
					// component is enabled while the flag is off. DONT_KILL_APP keeps the process
					// running, and any failure shows s063.
					getPackageManager().setComponentEnabledSetting(
					new ComponentName(getPackageName(), "com.dv.get.WebIcon"),
					browserIcon ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
								: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				catch (Throwable th) { AppSettings.showError(R.string.s063); }
				break;
			case "BROW_FLAG":
				try {
					getPackageManager().setComponentEnabledSetting(
						new ComponentName(getPackageName(), "com.dv.get.WebBrow"),
						!browserFlag ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
									: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				catch (Throwable th) { AppSettings.showError(R.string.s063); }
				break;
			case "AEDIT_FLAG":
				try {
					getPackageManager().setComponentEnabledSetting(
						new ComponentName(getPackageName(), "com.dv.get.AEditorBrow"),
						!archiveEditFlag ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
										: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				catch (Throwable th) { AppSettings.showError(R.string.s063); }
				break;
			case "COLR_MAIN_LIGHT_2":
				// The light and black cases write to the same picker fields, which hold the set
				// built for the theme active when the activity started.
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
				// LIST_BUTT decides whether cat5Opt1 is listed, so the group 5 summary is rebuilt.
				if (themeSlotScreen != null) updateSummary(themeSlotScreen, 5);
				break;
			case "LIST_FLAG": case "LIST_LEFT": case "LIST_REVE":
				// List layout keys show s229, then call Main.notifyRestart and Web.closeActivity.
				AppSettings.showMessage(R.string.s229);
				Main.notifyRestart();
				Web.closeActivity();
				break;
		}
	}

    /**
     * The store passed to the last loadSettings call; addListPref reads its initial summaries from
     * it.
     */
    static SharedPreferences prefs;
    /**
     * Loaded from REME_PATH and replaced by setPath.
     */
    public static String path;

    public static boolean flag;
    private TextPreference nameEditor;
    private PreferenceScreen topWindowInfoScreen;

    public static boolean showHints;
    

    /**
     * Relaunches the same activity with its original intent and no animation, so the new instance
     * runs onCreate with the new theme. overridePendingTransition is called on both sides of
     * finish to suppress both the closing and the opening transition.
     */
    void restartActivity(final Activity act) {
        final Intent intent = act.getIntent();
        act.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        act.finish();
        act.overridePendingTransition(0, 0);
        act.startActivity(intent);
    }

    /**
     * The one dialog the activity tracks. Every showDialog stores its dialog here and clears the
     * field on failure; dismissDialog closes it.
     */
    AlertDialog dialog;
    LayoutInflater inflater;
    
    /**
     * A nested screen using the shared row layout, titled with a plain string so that category
     * names can be user text.
     */
    private PreferenceScreen addSubScreen(PreferenceScreen root, String name) {
        final PreferenceScreen screen;
        screen = getPreferenceManager().createPreferenceScreen(this);
        final int prefItemSel = R.layout.item_pref;
        screen.setLayoutResource(prefItemSel);
        screen.setTitle(name);
        root.addPreference(screen);
        return screen;
    }

    /**
     * The message is built before path is overwritten, so clearing shows the old path: with path
     * "/a", setPath("") shows s075 followed by " /a".
     */
    public static void setPath(String newPath) {
        AppUtils.showMessage(newPath.length() != 0
                ? AppUtils.getStr(R.string.s074) + " " + newPath
                : AppUtils.getStr(R.string.s075) + " " + path);
        path = newPath;
        AppUtils.putString("REME_PATH", newPath);
    }

    /**
     * MAIN_APP1 is read by getRateLimit, which returns 9 once the value exceeds 3.0.
     */
    public static void setMainApp(final float val) {
        AppUtils.putFloat("MAIN_APP1", val);
    }

    /**
     * Once MAIN_ADS6 is true (set by enableMainAds), this returns 9; otherwise it returns
     * RATE_ADS22 as stored.
     */
    public static int getAdsRate() {
        if (AppUtils.getBoolean("MAIN_ADS6")) return 9;
        return AppUtils.getInt("RATE_ADS22");
    }

    public static void setAdsRate(int val) {
        AppUtils.putInt("RATE_ADS22", val);
    }

    // Shows a message dialog with a single okay button; the button row is hidden when the content holds radio options.
    static void showInfoDialog(Pref pref, int titleRes, View view) {
        // Nothing is shown without a live activity; an inflation failure clears pref.dialog.
        final Activity act = pref.activity;
        if (act != null && !act.isFinishing()) {
            final View content;
            try {
                content = pref.inflater.inflate(R.layout.activity_dialog, null);
                ((Button) content.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
                ((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
            } catch (Throwable e) {
                pref.dialog = null;
                return;
            }
            // The single OK button is enabled, labelled s018 and wired to PrefClickListener.
            final Button okay = (Button) content.findViewById(R.id.dialog_okay);
            AppUtils.setButtonEnabled(okay, true);
            AppUtils.setButtonText(okay, R.string.s018);
            okay.setOnClickListener(new PrefClickListener(pref));
            try {
                // AppUtils.showDialog receives the caller's view along with the content layout.
                pref.dialog = AppUtils.showDialog(pref.activity, content, view);
            } catch (Throwable e) {
                pref.dialog = null;
            }
            // The button row is hidden only when a dialog was created and the passed view contains
            // R.id.pradio1; the content then gets dialog_norm bottom padding.
            if (pref.dialog != null && view.findViewById(R.id.pradio1) != null) {
                content.findViewById(R.id.dialog_butts).setVisibility(View.GONE);
                AppUtils.setPadding(content.findViewById(R.id.dialog_content), 0, 0, 0, R.dimen.dialog_norm);
            }
        }
    }

    /**
     * Creates a row that opens a multi-option dialog. category picks the title, the listener and
     * the updateSummary group that fills the summary; groups 1 and 3 share the title s232. An
     * unknown category still adds an untitled row with no listener.
     */
    private PreferenceScreen addPrefItem(PreferenceScreen root, int category) {
        final OnPreferenceClickListener onDialog;
        final PreferenceScreen screen;
        screen = getPreferenceManager().createPreferenceScreen(this);
        final int prefItemSel = R.layout.item_pref;
        screen.setLayoutResource(prefItemSel);

        switch (category) {
            case 1:
                updateSummary(screen, 1);
                screen.setTitle(R.string.s232);
                onDialog = new CheckDialogPreferenceListener(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 2:
                updateSummary(screen, 2);
                screen.setTitle(R.string.s270);
                onDialog = new DialogPreferenceClick(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 3:
                updateSummary(screen, 3);
                screen.setTitle(R.string.s232);
                onDialog = new PrefCheckDialogClickListener(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 4:
                updateSummary(screen, 4);
                screen.setTitle(R.string.s236);
                onDialog = new ColorPreferenceClickListener(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 5:
                updateSummary(screen, 5);
                screen.setTitle(R.string.s345);
                onDialog = new PrefDialogClickListener(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 6:
                updateSummary(screen, 6);
                screen.setTitle(R.string.s744);
                onDialog = new PrefDialogClickListener2(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 7:
                updateSummary(screen, 7);
                screen.setTitle(R.string.s119);
                onDialog = new ColorWizeDialogClick(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 8:
                updateSummary(screen, 8);
                screen.setTitle(R.string.s230);
                onDialog = new PrefCheckDialog(this, screen);
                screen.setOnPreferenceClickListener(onDialog);
                break;
        }

        root.addPreference(screen);
        return screen;
    }

    /**
     * Creates a single-choice row. type picks the title, label array and listener; the summary is
     * the label at the index stored as a string under key. The defaults are "0", except "1" for
     * types 1, 4 and 8, matching loadSettings. Example: type 1 with DOWN_PROFILE "0" shows s211.
     */
    private PreferenceScreen addListPref(PreferenceScreen root, int type, String key) {
        final OnPreferenceClickListener onDialog;
        final PreferenceScreen screen;
        screen = getPreferenceManager().createPreferenceScreen(this);
        final int prefItemSel = R.layout.item_pref;
        screen.setLayoutResource(prefItemSel);

        final CharSequence[] start = {getString(R.string.s703), getString(R.string.s704)};
        final CharSequence[] cats = {getString(R.string.s277), getString(R.string.s278)};
        final CharSequence[] fav = {getString(R.string.s211), getString(R.string.s212)};
        final CharSequence[] lan = {getString(R.string.s323), getString(R.string.s324)};
        final CharSequence[] oth = {getString(R.string.s326), getString(R.string.s327)};
        final CharSequence[] date = {getString(R.string.s332), getString(R.string.s333)};
        final CharSequence[] years = {getString(R.string.s676), getString(R.string.s677), getString(R.string.s678),
                getString(R.string.s679), getString(R.string.s680)};

        switch (type) {
            case 2:
                screen.setTitle(R.string.s702);
                // Reads the static prefs, so loadSettings must have run first; a stored index
                // beyond the array throws.
                screen.setSummary(start[Integer.parseInt(prefs.getString(key, "0"))]);
                onDialog = new RadioPrefDialogListener(this, key, start);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 1:
                screen.setTitle(R.string.s209);
                screen.setSummary(fav[Integer.parseInt(prefs.getString(key, "1"))]);
                onDialog = new RadioDialogPreferenceListener(this, key, fav);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 5:
                screen.setTitle(R.string.s322);
                screen.setSummary(lan[Integer.parseInt(prefs.getString(key, "0"))]);
                onDialog = new RadioPreferenceClickListener(this, key, lan);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 6:
                screen.setTitle(R.string.s325);
                screen.setSummary(oth[Integer.parseInt(prefs.getString(key, "0"))]);
                onDialog = new RadioPreferenceClickListener2(this, key, oth);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 3:
                screen.setTitle(R.string.s700);
                // Type 3 takes its labels from AppUtils.getChoices instead of a local array.
                screen.setSummary(AppUtils.getChoices()[Integer.parseInt(prefs.getString(key, "0"))]);
                onDialog = new RadioPrefClickListener(this, key);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 4:
                screen.setTitle(R.string.s276);
                screen.setSummary(cats[Integer.parseInt(prefs.getString(key, "1"))]);
                onDialog = new PrefRadioDialogClickListener(this, key, cats);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 7:
                screen.setTitle(R.string.s331);
                screen.setSummary(date[Integer.parseInt(prefs.getString(key, "0"))]);
                onDialog = new RadioPrefClickListener2(this, key, date);
                screen.setOnPreferenceClickListener(onDialog);
                break;
            case 8:
                screen.setTitle(R.string.s675);
                screen.setSummary(years[Integer.parseInt(prefs.getString(key, "1"))]);
                onDialog = new RadioDialogClickListener(this, key, years);
                screen.setOnPreferenceClickListener(onDialog);
                break;
        }

        root.addPreference(screen);
        return screen;
    }
    
    /**
     * Inserts the back_appbar layout above a list. With null it targets the activity's own list,
     * three parents up from the ListView; with a nested screen it targets the list inside that
     * screen's dialog and titles the toolbar with the screen's title. Both callers wrap this in a
     * catch, because the walk depends on the framework's layout.
     */
    private void addToolbar(PreferenceScreen screen) {
        View shadow;
        if (screen == null) {
            final ListView list = findViewById(android.R.id.list);
            final LinearLayout root2 = (LinearLayout)list.getParent().getParent().getParent();
            final int backAppbar = R.layout.back_appbar;
            final LinearLayout appbar = (LinearLayout)LayoutInflater.from(this).inflate(backAppbar, root2, false);
            final int prefToolshadow = R.id.pref_toolshadow;
            shadow = appbar.findViewById(prefToolshadow);
            // the window's action bar already names the screen, so its empty twin stays hidden
            appbar.findViewById(R.id.pref_toolbar).setVisibility(View.GONE);
            root2.addView(appbar, 0);
        }
        else {
            final Dialog dialog = screen.getDialog();
            final ListView list2 = dialog.findViewById(android.R.id.list);
            final ViewGroup root3 = (ViewGroup)list2.getParent();
            final int backAppbar2 = R.layout.back_appbar;
            final LinearLayout appbar2 = (LinearLayout)LayoutInflater.from(this).inflate(backAppbar2, root3, false);
            final int prefToolshadow2 = R.id.pref_toolshadow;
            shadow = appbar2.findViewById(prefToolshadow2);
            final int prefToolbar = R.id.pref_toolbar;
            ((Toolbar)appbar2.findViewById(prefToolbar)).setTitle(screen.getTitle());

            // Below API 24 the bar is added as the first child of the list's parent. From API 24
            // the parent is emptied, and the bar and list are re-hosted in a new vertical
            // LinearLayout.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                root3.addView(appbar2, 0);
            }
            else {
            	
                root3.removeAllViews();
                final LinearLayout dlgRoot = new LinearLayout(this);
                dlgRoot.setOrientation(LinearLayout.VERTICAL);
                dlgRoot.addView(appbar2);
                dlgRoot.addView(list2);
                root3.addView(dlgRoot);
            }
        }

        // The light theme gets the shadow drawable under the bar; the dark theme keeps the
        // layout's own background.
        if (colorTheme == 0) {
            final int shadowB = R.drawable.shadow;
            shadow.setBackgroundResource(shadowB);
        }
    }
    public static boolean tabletMode;
    public static boolean androidGo;
    private static int dialogStyle1;
    private SwitchPref switchPref;
    private FolderPref dataImport2Picker;
    private FolderPref otherFolderPref;
    private int selection;
    private boolean reloaded;
    boolean active;
    private AppCompatDelegate delegate;
    private SeekBarPref seekBarPref;




    /**
     * A DialogPreference that stores a packed ARGB int. Its row shows a swatch drawn in
     * onBindView; clicking it opens a custom dialog holding a ColorPickerView, whose button
     * listeners receive this preference.
     */
    @SuppressWarnings("deprecation")
    class ColorPref extends DialogPreference
    {
        final Pref outer = Pref.this;
        /**
         * Re-declared so that the listener classes of this package can call it; the inherited
         * protected method is otherwise reachable only from subclasses.
         */
        @Override protected boolean persistInt(int value) { return super.persistInt(value); }
        ImageView swatchView;
        ColorPickerView pickerView;
        private int titleRes;
        /**
         * alphaValue and newColor track the colour being edited; colorValue is the saved colour
         * that the row and the old-colour preview show.
         */
        int alphaValue;
        int colorValue;
        int newColor;
        private int defaultColor = Color.BLACK;

        public ColorPref(Context context)
        {
            super(context, null, 0);
        }

        /**
         * Redraws the swatch on every bind: a menu_size square filled with the tiled
         * ambilwarna_alpha checkerboard, the colour painted over it so that alpha shows through,
         * and then a 2-pixel border in a fixed colour.
         */
        @Override
        protected void onBindView(View view)
        {
            super.onBindView(view);
            LinearLayout layout = (LinearLayout) view.findViewById(android.R.id.widget_frame);
            // No widget frame means no swatch.
            if (layout == null)
                return;
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(),
                    AppUtils.appContext.getResources().getDimensionPixelSize(com.dv.adm2.R.dimen.padding_mic),
                    layout.getPaddingBottom());
            int childCount = layout.getChildCount();
            // Old children are removed first, so a rebind does not stack a second swatch.
            if (childCount > 0)
                layout.removeViews(0, childCount);
            int size = AppUtils.appContext.getResources().getDimensionPixelSize(com.dv.adm2.R.dimen.menu_size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // checkerboard background so that transparency is visible
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(((BitmapDrawable) AppUtils.appContext.getResources()
                    .getDrawable(com.dv.adm2.R.drawable.ambilwarna_alpha)).getBitmap(),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            // The fills stop one pixel short of size, while the border uses the full size.
            float right = size - 1;
            float bottom = right;
            canvas.drawRect(0.0F, 0.0F, right, bottom, paint);
            Paint colorPaint = new Paint();
            colorPaint.setColor(colorValue);
            canvas.drawRect(0.0F, 0.0F, right, bottom, colorPaint);
            colorPaint.setColor(-11908534);
            colorPaint.setStyle(Paint.Style.STROKE);
            colorPaint.setStrokeWidth(2.0F);
            float full = size;
            canvas.drawRect(0.0F, 0.0F, full, full, colorPaint);
            swatchView = new ImageView(Pref.this.activity);
            swatchView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            swatchView.setImageBitmap(bitmap);
            layout.addView(swatchView);
        }

        @Override
        protected View onCreateView(ViewGroup parent)
        {
            return Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_pref, parent, false);
        }

        @Override
        protected Object onGetDefaultValue(TypedArray a, int index)
        {
            return a.getInt(index, defaultColor);
        }

        /**
         * colorValue comes from the store when restoring, and from the default given to addTo
         * otherwise.
         */
        @Override
        protected void onSetInitialValue(boolean restore, Object defaultValue)
        {
            colorValue = restore ? getPersistedInt(colorValue) : (Integer) defaultValue;
        }

        /**
         * Replaces the framework dialog with the shared layout: cancel, OK and a visible load
         * button labelled s753, plus a ColorPickerView preset to the saved colour. Failures leave
         * the activity's dialog field null.
         */
        @Override
        protected void showDialog(Bundle state)
        {
            View view;
            try {
                view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.activity_dialog, null);
                ((TextView) view.findViewById(com.dv.adm2.R.id.dialog_title)).setText(titleRes);
            } catch (Throwable t) {
                Pref.this.dialog = null;
                return;
            }
            Button cancelButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_canc);
            Button okButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_okay);
            AppSettings.styleButton(cancelButton, true);
            AppSettings.styleButton(okButton, true);
            AppUtils.setButtonText(cancelButton, com.dv.adm2.R.string.s017);
            AppUtils.setButtonText(okButton, com.dv.adm2.R.string.s016);
            cancelButton.setOnClickListener(new ColorPickClick(this));
            okButton.setOnClickListener(new PrefColorClickListener(this));
            Button loadButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_load);
            loadButton.setVisibility(View.VISIBLE);
            loadButton.setOnClickListener(new PrefButtonClickListener(this, loadButton));
            AppUtils.setButtonText(loadButton, com.dv.adm2.R.string.s753);
            AppUtils.setButtonEnabled(loadButton, true);
            try {
                pickerView = new ColorPickerView(Pref.this.activity);
                pickerView.setColor(colorValue);
                Pref.this.dialog = AppUtils.createViewDialog(Pref.this.activity, view, pickerView);
                AppUtils.showDialog(Pref.this.dialog);
            } catch (Throwable t) {
                Pref.this.dialog = null;
            }
        }

        /**
         * The summary is computed from the passed value, which callers take from loadSettings
         * rather than from the store.
         */
        public ColorPref addTo(PreferenceScreen screen, int title, String key, int value)
        {
            titleRes = title;
            setTitle(title);
            setKey(key);
            setDefaultValue(value);
            setSummary(Pref.this.formatValue(value));
            screen.addPreference(this);
            return this;
        }

        /**
         * The picker body: a hue strip, a saturation/brightness square, a swatch grid, an alpha
         * seek bar and old/new hex fields. hsv holds the opaque colour and ColorPref.alphaValue
         * holds the alpha. The flags let a change coming from the hex field or the seek bar skip
         * rewriting that same control.
         */
        class ColorPickerView extends RelativeLayout
        {
            final ColorPref colorPref = ColorPref.this;
            final float[] hsv = new float[3];
            boolean hexUpdating = false;
            boolean seekUpdating = false;
            boolean updating = false;
            public boolean hexVisible = false;
            final View hueView;
            final CustomPalette satBriView;
            private final ImageView cursorView;
            private final LinearLayout oldColorView;
            private final LinearLayout newColorView;
            private final ImageView targetView;
            private final ViewGroup containerView;
            private final GridView gridView;
            private final SeekBar seekView;
            private final EditText oldText;
            final EditText newText;

            ColorPickerView(Context context)
            {
                super(context);
                // Inflates dialog_color straight into this layout and looks up its parts.
                Pref.this.inflater.inflate(com.dv.adm2.R.layout.dialog_color, this, true);
                hueView = findViewById(com.dv.adm2.R.id.ambilwarna_viewHue);
                satBriView = (CustomPalette) findViewById(com.dv.adm2.R.id.ambilwarna_viewSatBri);
                cursorView = (ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_cursor);
                oldColorView = (LinearLayout) findViewById(com.dv.adm2.R.id.ambilwarna_warnaLama);
                newColorView = (LinearLayout) findViewById(com.dv.adm2.R.id.ambilwarna_warnaBaru);
                targetView = (ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_target);
                containerView = (ViewGroup) findViewById(com.dv.adm2.R.id.ambilwarna_viewContainer);
                gridView = (GridView) findViewById(com.dv.adm2.R.id.ambilwarna_viewGrid);
                seekView = (SeekBar) findViewById(com.dv.adm2.R.id.ambilwarna_viewSeek);
                // The checkerboard fills both alpha previews, behind the old colour and the new
                // one.
                Bitmap bitmap = ((BitmapDrawable) AppUtils.appContext.getResources()
                        .getDrawable(com.dv.adm2.R.drawable.ambilwarna_alpha)).getBitmap();
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                int width = AppUtils.appContext.getResources()
                        .getDimensionPixelSize(com.dv.adm2.R.dimen.ambilwarna_40dp);
                int height = AppUtils.appContext.getResources()
                        .getDimensionPixelSize(com.dv.adm2.R.dimen.ambilwarna_30dp);
                Bitmap alphaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(alphaBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(shader);
                canvas.drawRect(0.0F, 0.0F, width - 1, height - 1, paint);
                ((ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_alphaLama)).setImageBitmap(alphaBitmap);
                ((ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_alphaBaru)).setImageBitmap(alphaBitmap);
                hueView.setOnTouchListener(new HueTouchListener(this, ColorPref.this));
                satBriView.setOnTouchListener(new SatBriTouchListener(this, ColorPref.this));
                SwatchAdapter adapter = new SwatchAdapter();
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new ColorSwatchItemClickListener(this, ColorPref.this, adapter));
                // The seek bar covers the alpha byte, 0..255.
                seekView.setMax(255);
                seekView.setOnSeekBarChangeListener(new ColorSeekBarListener(this, ColorPref.this));
                oldText = (EditText) findViewById(com.dv.adm2.R.id.old_color);
                newText = (EditText) findViewById(com.dv.adm2.R.id.new_color);
                // The old colour shows as upper-case hex, with the cursor at the end.
                oldText.setText(Integer.toHexString(ColorPref.this.colorValue).toUpperCase());
                EditText text = oldText;
                text.setSelection(text.length());
                oldColorView.setBackgroundColor(ColorPref.this.colorValue);
                newText.addTextChangedListener(new ColorHexTextWatcher(this, ColorPref.this));
                setPadding(0, 0, 0, 0);
                // moveCursor and moveTarget read measured sizes, which exist only after layout, so
                // a global layout listener is registered here.
                getViewTreeObserver().addOnGlobalLayoutListener(new PreferenceLayoutListener(this, ColorPref.this));
            }

            final float getHue()
            {
                return hsv[0];
            }

            /**
             * Places the target at saturation across and brightness down the square. Example:
             * hsv[1] 0.5 and hsv[2] 1.0 on a 200-pixel square give x 100 and y 0, before half the
             * marker size and the container padding are subtracted.
             */
            protected void moveTarget()
            {
                float x = hsv[1] * satBriView.getMeasuredWidth();
                float y = (1.0F - hsv[2]) * satBriView.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(targetView.getMeasuredWidth() / 2)
                        - containerView.getPaddingLeft());
                layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(targetView.getMeasuredHeight() / 2)
                        - containerView.getPaddingTop());
                targetView.setLayoutParams(layoutParams);
            }

            // switches between the swatch grid and the hue/saturation picker
            public void toggleGrid()
            {
                // hexVisible flips on each call. While it is true, the grid shows and the hue
                // strip, square and markers are hidden.
                hexVisible ^= true;
                gridView.setVisibility(hexVisible ? View.VISIBLE : View.GONE);
                hueView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
                satBriView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
                cursorView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
                targetView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
            }

            /**
             * Splits the colour into alpha and opaque HSV; for example, 0x80FF0000 gives
             * alphaValue 128 and the HSV of opaque red. The hex field and seek bar are rewritten
             * unless the change came from them, and the markers move last.
             */
            public void setColor(int color)
            {
                ColorPref.this.newColor = color;
                ColorPref pref = ColorPref.this;
                pref.alphaValue = (pref.newColor & ~0xffffff) >>> 24;
                Color.colorToHSV(ColorPref.this.newColor & 0xffffff | 0xff000000, hsv);
                satBriView.setHue(getHue());
                newColorView.setBackgroundColor(ColorPref.this.newColor);
                updating = true;
                if (!hexUpdating) {
                    newText.setText(Integer.toHexString(ColorPref.this.newColor).toUpperCase());
                    EditText text = newText;
                    text.setSelection(text.length());
                }
                if (!seekUpdating)
                    seekView.setProgress(ColorPref.this.alphaValue);
                updating = false;
                moveCursor();
                moveTarget();
            }

            void updateCursorPosition() { moveCursor(); }

            void updateTargetPosition() { moveTarget(); }

            /**
             * Hue 0 maps to the bottom of the strip and 360 to the top. A y equal to the full
             * height is set to 0, so hue 0 also puts the cursor at the top. Example: height 360
             * and hue 90 give y 270.
             */
            protected void moveCursor()
            {
                float y = hueView.getMeasuredHeight() - getHue() * hueView.getMeasuredHeight() / 360.0F;
                float top = y == hueView.getMeasuredHeight() ? 0.0F : y;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
                layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursorView.getMeasuredWidth() / 2)
                        - containerView.getPaddingLeft());
                layoutParams.topMargin = (int) (hueView.getTop() + top - Math.floor(cursorView.getMeasuredHeight() / 2)
                        - containerView.getPaddingTop());
                cursorView.setLayoutParams(layoutParams);
            }

            /**
             * HSVToColor returns full alpha; the chosen alpha is kept separately in alphaValue.
             */
            public int getColor()
            {
                return Color.HSVToColor(hsv);
            }

            class SwatchAdapter extends BaseAdapter
            {
                /**
                 * Thirty fixed swatch colours as ARGB ints, shown in grid order.
                 */
                public final int[] colors = {-1092784, -1754827, -3790808, -1294214, -2614432, -5434281, -5552196,
                        -7461718, -9823334, -14043402, -16540699, -16615491, -16743537, -16750244, -10044566,
                        -12345273, -13730510, -8604862, -11171025, -4520, -19712, -1086464, -2604267, -7508381,
                        -11652050, -4342339, -9079435, -12434878, -16777216, -1};

                @Override
                public int getCount()
                {
                    return colors.length;
                }

                /**
                 * Reuses rows through the tag that holds the colour view. getItem returns null,
                 * and the grid's click listener gets the adapter itself.
                 */
                @Override
                public View getView(int i, View v, ViewGroup parent)
                {
                    View colorView;
                    if (v == null) {
                        v = Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_color, null);
                        colorView = v.findViewById(com.dv.adm2.R.id.ambilwarna_imagecolor);
                        v.setTag(colorView);
                    } else {
                        colorView = (View) v.getTag();
                    }
                    colorView.setBackgroundColor(colors[i]);
                    return v;
                }

                @Override
                public Object getItem(int i)
                {
                    return null;
                }

                @Override
                public long getItemId(int i)
                {
                    return 0;
                }
            }
        }
    }


    /**
     * A DialogPreference that browses folders and stores the chosen path as a string; it is also
     * the list's click handler and a case-insensitive name comparator. pathMode sets the dialog
     * title: 0 shows the plain path; 1 shows the path plus " + /" and the sub-path when the path
     * is downloadDirs; 2 always adds them.
     */
    @SuppressWarnings("deprecation")
    class FolderPref extends DialogPreference
            implements AdapterView.OnItemClickListener, Comparator<File>
    {
        final Pref pref = Pref.this;
        @Override protected boolean persistString(String value) { return super.persistString(value); }
        private TextView pathLabel;
        ListView listView;
        private Button okButton;
        private Button loadButton;
        View.OnClickListener clickListener;
        /**
         * prefValue is the stored path, currentPath the folder being browsed, defaultPath the
         * fallback when nothing is stored, subPath the category or file name, and summaryPath the
         * key of a URI string preferred for the summary.
         */
        String prefValue = "";
        String currentPath = "";
        private String defaultPath = "";
        private String subPath = "";
        private String summaryPath = "";
        int pathMode = 0;
        /**
         * The level given to addTo; the data-screen rows use 10 to 13, the numbers
         * onActivityResult switches on.
         */
        int pathLevel = 0;

        public FolderPref(Context context)
        {
            super(context, null, 0);
        }

        /**
         * Orders folders by name ignoring case, so "apps" sorts before "Music".
         */
        @Override
        public int compare(File file1, File file2)
        {
            return file1.getName().compareToIgnoreCase(file2.getName());
        }

        /**
         * Rereads the stored path each time the row view is built, falling back to downloadDirs.
         * Mode 0 shows the URI's last segment if the summary key holds one, and the path
         * otherwise; mode 1 uses getSummaryText; mode 2 leaves the summary as it is.
         */
        @Override
        protected View onCreateView(ViewGroup parent)
        {
            View view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_pref, parent, false);
            currentPath = getPersistedString(defaultPath);
            if (currentPath.length() == 0)
                currentPath = downloadDirs.substring(0);
            int mode = this.pathMode;
            if (mode == 0) {
                String value = AppUtils.readString(summaryPath, "");
                setSummary(value.length() != 0 ? Uri.parse(value).getLastPathSegment() : currentPath);
            } else if (mode == 1) {
                setSummary(getSummaryText());
            }
            return view;
        }

        @Override
        protected Object onGetDefaultValue(TypedArray a, int index)
        {
            return a.getString(index);
        }

        /**
         * Each row's second text holds the absolute path, and the ".." row holds the parent, so a
         * tap navigates by reloading the list.
         */
        @Override
        public void onItemClick(AdapterView<?> a, View v, int pos, long id)
        {
            currentPath = ((TextView) v.findViewById(com.dv.adm2.R.id.folder_item2)).getText().toString();
            refreshList();
        }

        @Override
        protected void onSetInitialValue(boolean restore, Object defaultValue)
        {
            prefValue = restore ? getPersistedString(prefValue) : (String) defaultValue;
            currentPath = prefValue;
        }

        /**
         * The value is kept only in defaultPath and is not passed to Preference, so the framework
         * has no default for this key.
         */
        @Override
        public void setDefaultValue(Object defaultValue)
        {
            defaultPath = (String) defaultValue;
        }

        /**
         * Shows the browser dialog: cancel, OK and a load button labelled s501, starting at the
         * stored path or downloadDirs, which is created with mkdirs if missing and then listed.
         * Failures leave the dialog field null.
         */
        @Override
        protected void showDialog(Bundle state)
        {
            View view;
            try {
                view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.activity_dialog, null);
                pathLabel = (TextView) view.findViewById(com.dv.adm2.R.id.dialog_title);
            } catch (Throwable t) {
                Pref.this.dialog = null;
                return;
            }
            Button cancelButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_canc);
            okButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_okay);
            AppSettings.styleButton(cancelButton, true);
            AppSettings.styleButton(okButton, true);
            AppUtils.setButtonText(cancelButton, com.dv.adm2.R.string.s017);
            AppUtils.setButtonText(okButton, com.dv.adm2.R.string.s016);
            cancelButton.setOnClickListener(new PrefItemClickListener(this));
            okButton.setOnClickListener(new ResetPrefClickListener(this));
            AppUtils.prepareDialog();
            Button extraButton = loadButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_load);
            extraButton.setVisibility(View.VISIBLE);
            extraButton.setOnClickListener(new PrefOpenClickListener(this));
            AppUtils.setButtonText(extraButton, com.dv.adm2.R.string.s501);
            AppUtils.setButtonEnabled(extraButton, true);
            currentPath = getPersistedString(defaultPath);
            if (currentPath.length() == 0)
                currentPath = downloadDirs.substring(0);
            listView = (ListView) view.findViewById(com.dv.adm2.R.id.dialog_list);
            listView.setVisibility(View.VISIBLE);
            AppUtils.styleList(listView);
            listView.setOnItemClickListener(this);
            listView.setDividerHeight(0);
            try {
                Pref.this.dialog = AppUtils.createDialog(Pref.this.activity, view);
                new File(currentPath).mkdirs();
                refreshList();
            } catch (Throwable t) {
                Pref.this.dialog = null;
            }
        }

        /**
         * Rebuilds the list for currentPath: first a ".." row pointing to the text before the last
         * slash (or "/" when that slash is the first character), then the subfolders sorted by
         * name; files are left out. Example: /storage/emulated/0/Download has the parent
         * /storage/emulated/0, while /a has the parent /.
         */
        private void refreshList()
        {
            String path = currentPath;
            String root = "/";
            if (path == null)
                currentPath = "/";
            if (currentPath.length() == 0)
                currentPath = downloadDirs.substring(0);
            // The title follows pathMode as described for the class.
            int mode = this.pathMode;
            if (mode == 0)
                pathLabel.setText(currentPath);
            else if (mode == 1)
                pathLabel.setText(getCurrentPath());
            else if (mode == 2)
                pathLabel.setText(currentPath + " + /" + this.subPath);
            List list = new Vector<>();
            HashMap map = new HashMap<>();
            int lastIndexOf = currentPath.lastIndexOf("/");
            String parent = lastIndexOf > 0 ? currentPath.substring(0, lastIndexOf) : root;
            map.put("name", "..");
            map.put("path", parent);
            list.add(map);
            // listFiles returns null for an unreadable or missing folder, which leaves only the
            // ".." row.
            File[] files = new File(currentPath).listFiles();
            if (files != null) {
                Arrays.sort(files, this);
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        HashMap item = new HashMap<>();
                        item.put("name", file.getName());
                        item.put("path", file.getAbsolutePath());
                        list.add(item);
                    }
                }
            }
            Button button = loadButton;
            // The load button is hidden when the folder is exactly AppUtils.rootDir.
            if (button != null)
                button.setVisibility(currentPath.compareTo(AppUtils.rootDir) == 0 ? View.GONE : View.VISIBLE);
            // the OK button is enabled only if a file can be written to the folder
            try {
                // A probe file named 123456.789 is created and then deleted. Any error disables
                // OK, so only folders that accept a new file can be chosen.
                File file = new File(currentPath, "123456.789");
                new RandomAccessFile(file, "rw").close();
                file.delete();
                AppSettings.styleButton(okButton, true);
            } catch (Throwable t) {
                AppUtils.setButtonEnabled(okButton, false);
            }
            // name goes to folder_item1 and path to folder_item2, the view onItemClick reads.
            listView.setAdapter(new SimpleAdapter(Pref.this.activity, list, com.dv.adm2.R.layout.item_path,
                    new String[]{"name", "path"},
                    new int[]{com.dv.adm2.R.id.folder_item1, com.dv.adm2.R.id.folder_item2}));
        }

        /**
         * The download-folder form: empty sub-path and therefore mode 0, summary key CARD_PATH,
         * level 0.
         */
        public FolderPref addTo(PreferenceScreen screen, int titleRes, String key, String defPath)
        {
            addTo(screen, titleRes, key, defPath, "", "CARD_PATH", 0);
            return this;
        }

        /**
         * Prefers the last segment of the URI under the summary key; otherwise returns the path
         * with the sub-path rule of getCurrentPath.
         */
        public String getSummaryText()
        {
            String value = AppUtils.readString(summaryPath, "");
            return value.length() != 0 ? Uri.parse(value).getLastPathSegment() : getCurrentPath();
        }

        public View.OnClickListener getClickListener()
        {
            return clickListener;
        }

        public void refresh()
        {
            setSummary(getSummaryText());
        }

        /**
         * The row is added before mode, sub-path and summary key are set; these are read only when
         * the view is built or the dialog opens. An empty sub-path gives mode 0, one starting with
         * the app_main string gives mode 2, and any other gives mode 1.
         */
        public FolderPref addTo(PreferenceScreen screen, int titleRes, String key, String defPath,
                                        String sub, String summaryKey, int level)
        {
            setTitle(titleRes);
            setKey(key);
            defaultPath = defPath;
            screen.addPreference(this);
            pathMode = 1;
            this.subPath = sub;
            if (this.subPath.length() == 0)
                pathMode = 0;
            else if (this.subPath.startsWith(AppUtils.getStr(com.dv.adm2.R.string.app_main)))
                pathMode = 2;
            this.summaryPath = summaryKey;
            this.pathLevel = level;
            return this;
        }

        /**
         * Called when a category is renamed; the summary is refreshed at once.
         */
        public void setName(String sub)
        {
            this.subPath = sub;
            refresh();
        }

        /**
         * Appends " + /" and the sub-path only when the path equals downloadDirs, ignoring case.
         * Example: with downloadDirs "/x/App", currentPath "/x/App" and sub "Video", the result is
         * "/x/App + /Video"; any other folder is returned unchanged.
         */
        public String getCurrentPath()
        {
            if (currentPath.length() == 0) currentPath = downloadDirs.substring(0);
            return currentPath +
                    (currentPath.compareToIgnoreCase(downloadDirs) != 0 ? ""
                            : " + /" + subPath);
        }

        /**
         * Stored for getClickListener, which onActivityResult uses to continue after a folder
         * grant.
         */
        public FolderPref setListener(View.OnClickListener listener)
        {
            clickListener = listener;
            return this;
        }
    }
	public static boolean prefsChanged;
	
	private static int downLoads3G;

	


	/**
	 * An integer slider in a custom dialog; values minValue..maxValue map to bar progress
	 * 0..max-min. The top value reads MAX when showMaxAsFull is set, and 0 reads OFF when
	 * showZeroAsOff is set; MAX wins if both are set. enableSpeedScale formats the other numbers
	 * with Utils.formatValue, but only in MAX mode.
	 */
	class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
		final Pref owner = Pref.this;
		/**
		 * Re-declared for the same package access reason as in ColorPref.
		 */
		@Override protected boolean persistInt(int value) { return super.persistInt(value); }
	    SeekBar seekBar;
	    private TextView valueLabel;
	    private TextView leftLabel;
	    int titleRes;
        TextView rightLabel;
        
        int minValue=0;
    	int maxValue=0;
    	int savedValue=0;
    	int currentValue=0;
    	/**
    	 * The default used when the key is absent, set through setDefaultValue.
    	 */
    	private int defaultValue=0;
    	private boolean percentFlag=false;
    	private boolean maxLabelFlag=false;
    	private boolean offLabelFlag=false;

		public SeekBarPreference enableSpeedScale() {
			percentFlag=true;
			return this;
		}
		public SeekBarPreference showMaxAsFull() {
			maxLabelFlag=true;
			return this;
		}
		public SeekBarPreference showZeroAsOff() {
			offLabelFlag=true;
			return this;
		}

		public SeekBarPreference(Context context, int minValue, int maxValue) {
			super(context,null,0);
			this.minValue=minValue;
			this.maxValue=maxValue;
		}

		@Override
		protected void onSetInitialValue(boolean restore, Object defaultValue) {
			// Reading the persisted int assumes the key holds an int.
			savedValue = restore ? getPersistedInt(savedValue) : ((Integer)defaultValue).intValue();
			currentValue=savedValue;
		}

		@Override
		public void setDefaultValue(Object defaultValue) {
			// Not passed to Preference; a non-Integer argument throws ClassCastException.
			this.defaultValue = ((Integer)defaultValue).intValue();
		}

		@Override
		protected Object onGetDefaultValue(TypedArray a, int index) {
			return a.getInt(index, defaultValue);
		}

	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }

		@Override
		protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			Button btnSave = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(btnSave,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(btnSave,R.string.s016);
			btnCancel.setOnClickListener(new ApplyClickListener(this));
			btnSave.setOnClickListener(new SaveClickListener(this));

			// The dialog opens on the stored value, so an unsaved change from an earlier opening
			// does not carry over.
			currentValue = getPersistedInt(defaultValue);
			
			View progContent=inflater.inflate(R.layout.dialog_seek, null);
			
			seekBar = (SeekBar)progContent.findViewById(R.id.seekBarPrefSeekBar);
			valueLabel = (TextView)progContent.findViewById(R.id.seekBarPrefValue);
			leftLabel = (TextView)progContent.findViewById(R.id.seekBarPrefUnitsLeft);
			rightLabel = (TextView)progContent.findViewById(R.id.seekBarPrefUnitsRight);

			// Example: speed 16..961 gives a bar of 945 steps, and a stored 961 sets progress 945
			// and shows MAX. SeekBar clamps a stored value outside the range to the nearer end.
			seekBar.setMax(maxValue - minValue);
			seekBar.setOnSeekBarChangeListener(this);

			seekBar.setProgress(currentValue - minValue);
			
			if (maxLabelFlag) {
				leftLabel.setText(percentFlag ? Utils.formatValue(minValue) : "" + minValue);
				rightLabel.setText("MAX");
				valueLabel.setText(currentValue == maxValue ? "MAX" : percentFlag ? Utils.formatValue(currentValue) : "" + currentValue);
			} else if (offLabelFlag) {
				leftLabel.setText("OFF");
				rightLabel.setText("" + maxValue);
				valueLabel.setText(currentValue == 0 ? "OFF" : "" + currentValue);
			} else {
				leftLabel.setText("" + minValue);
				rightLabel.setText("" + maxValue);
				valueLabel.setText("" + currentValue);
			}

			// Tapping an end label steps the value through these listeners.
			leftLabel.setOnClickListener(new DecrementClickListener(this));
			rightLabel.setOnClickListener(new IncrementClickListener(this));

			try {
				dialog = Utils.showDialog(activity,content,progContent);
			} catch (Throwable err) {
				dialog=null;
			}
			
		}

		/**
		 * The summary is a string built by the caller; onPrefChanged rebuilds it after each
		 * change.
		 */
		public SeekBarPreference addTo(PreferenceScreen screen, int titleRes, String summary, String key, int value) {
			this.titleRes = titleRes;
			setTitle(titleRes);
			setSummary(summary);
			setKey(key);
			setDefaultValue(value);
			screen.addPreference(this);
			return this;
		}

		/**
		 * Turns bar progress into a value, clamps it, and lets callChangeListener veto it; the
		 * label then follows the same MAX, OFF or plain rules as the dialog. Nothing is persisted
		 * here; the buttons do that.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			int newValue = progress + minValue;

			if (newValue > maxValue)
				newValue = maxValue;
			else if (newValue < minValue)
				newValue = minValue;

			// callChangeListener returns true when no change listener is set.
			if (!callChangeListener(newValue)) {
				// Listener didn't like it, change it back.
				seekBar.setProgress(currentValue - minValue);
				return;
			}

			currentValue = newValue;

			if (maxLabelFlag) {
				valueLabel.setText(currentValue == maxValue ? "MAX" : percentFlag ? Utils.formatValue(currentValue) : "" + currentValue);
			} else if (offLabelFlag) {
				valueLabel.setText(currentValue == 0 ? "OFF" : "" + currentValue);
			} else {
				valueLabel.setText("" + currentValue);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seek) {}

		@Override
		public void onStopTrackingTouch(SeekBar seek) {}

	}
	
	// The download-row slider: attach adds it to a screen, enableUnlimited shows MAX at the top value.
	class SeekBarPref extends SeekBarPreference {
		/**
		 * SeekBarPref only renames the builder methods: attach is addTo and enableUnlimited is
		 * showMaxAsFull.
		 */
		SeekBarPref(Context context, int minValue, int maxValue) { super(context, minValue, maxValue); }
		SeekBarPref attach(PreferenceScreen screen, int titleRes, String summary, String key, int value) { addTo(screen, titleRes, summary, key, value); return this; }
		SeekBarPref enableUnlimited() { showMaxAsFull(); return this; }
	}

	/**
	 * A free-text setting in a custom dialog; text is the value the dialog opens with, set by
	 * attach.
	 */
	class TextPreference extends EditTextPreference {
		final Pref outer = Pref.this;
		/**
		 * Re-declared for the same package access reason as in ColorPref.
		 */
		@Override protected boolean persistString(String value) { return super.persistString(value); }
	    private String title;
	    String text;
        Button okButton;
        EditText input;

		public TextPreference(Context context) {
			super(context);
		}

	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }
	    
		@Override
		protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(title);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			okButton = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(okButton,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(okButton,R.string.s016);
			btnCancel.setOnClickListener(new RefreshClickListener(this));
			okButton.setOnClickListener(new PrefStringClickListener(this));

			// OK starts disabled when the text is empty.
			Utils.setButtonEnabled(okButton,text.length()!=0);
			
			input = (EditText) content.findViewById(R.id.dialog_edittext);
			input.setVisibility(View.VISIBLE);
			input.setText(text);
			input.setSelection(input.length());
			// The watcher and the key listener receive this preference, whose okButton and input
			// fields are package-visible to them.
			input.setOnKeyListener(new Utils.KeyFilterListener());
			input.addTextChangedListener(new PrefTextWatcher(this));
			
			try {
				dialog = Utils.showDialog(activity,content);
				Utils.setupInputDialog(dialog);
			} catch (Throwable err) {
				dialog=null;
			}				
		}
		
		/**
		 * Resolves the title string before calling attach.
		 */
		public TextPreference addTo(PreferenceScreen screen, int title, String key, String defaultValue) {
			attach(screen, AppUtils.getString(title), key, defaultValue);
			return this;
		}

		/**
		 * The title, dialog title, summary and default all come from the arguments; the stored
		 * value is not read here.
		 */
		public TextPreference attach(PreferenceScreen screen, String title, String key, String defaultValue) {
			this.title = title;
			text = defaultValue;
			setTitle(title);
			setDialogTitle(title);
			setSummary(defaultValue);
			setKey(key);
			setDefaultValue(defaultValue);
			screen.addPreference(this);
			return this;
		}
		
	}

	/**
	 * A numeric setting in a custom dialog, persisted as a string because readIntPref reads these
	 * keys with getString.
	 */
	class NumberPreference extends EditTextPreference {
		final Pref pref = Pref.this;
		/**
		 * Re-declared for the same package access reason as in ColorPref.
		 */
		@Override protected boolean persistString(String value) { return super.persistString(value); }
	    int numberValue;
        Button okButton;
        EditText input;
	    private int titleRes;

		public NumberPreference(Context context) {
			super(context);
		}
	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }
	    
	    @Override
	    protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			okButton = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(okButton,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(okButton,R.string.s016);
			btnCancel.setOnClickListener(new PrefUpdateClickListener(this));
			okButton.setOnClickListener(new PrefSaveClickListener(this));

			Utils.setButtonEnabled(okButton,(""+numberValue).length()!=0);
			input = (EditText) content.findViewById(R.id.dialog_editnumb);
			input.setVisibility(View.VISIBLE);
			input.setText(""+numberValue);
			input.setSelection(input.length());
			input.setOnKeyListener(new Utils.KeyFilterListener());
			input.addTextChangedListener(new NumberTextWatcher(this));
			// TYPE_CLASS_NUMBER without the signed flag accepts only digits, and nine digits cap
			// the value at 999999999, below Integer.MAX_VALUE, so readIntPref can always parse it.
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
			
			try {
				dialog = Utils.showDialog(activity,content);
				Utils.setupInputDialog(dialog);
			} catch (Throwable err) {
				dialog=null;
			}				

		}
	    
		/**
		 * The default is stored as the string form of value; 128, for example, becomes "128".
		 */
		public NumberPreference attach(PreferenceScreen screen, int titleRes, String summary, String key, int value) {
			this.titleRes = titleRes;
			numberValue = value;
			setTitle(titleRes);
			setDialogTitle(titleRes);
			setSummary(summary);
			setKey(key);
			setDefaultValue(""+value);
			screen.addPreference(this);
			return this;
		}
	}
	
	/**
	 * A time setting persisted as an "HH:MM" string and edited with a 24-hour TimePicker.
	 */
	class TimePreference extends DialogPreference {
		final Pref outer = Pref.this;
		/**
		 * Re-declared for the same package access reason as in ColorPref.
		 */
		@Override protected boolean persistString(String value) { return super.persistString(value); }
		String value="";
		String persisted="";
		private String newDefault="";
		TimePicker picker;
	    private int titleRes;
	    
		public TimePreference(Context context) {
			super(context,null,0);
		}
		
	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }
	    
		@Override
		protected Object onGetDefaultValue(TypedArray a, int index) {
			return a.getString(index);
		}

		@Override
		protected void onSetInitialValue(boolean restore, Object defaultValue) {
			// value and persisted hold the stored string, or the default when not restoring.
			value = restore ? getPersistedString(value) : (String) defaultValue;
			persisted=value;
		}
		
		@Override
		public void setDefaultValue(Object defaultValue) {
			// Not passed to Preference; addTo also sets newDefault from its summary argument.
			newDefault = (String) defaultValue;
		}
		
		
		@Override
		protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			Button btnSave = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(btnSave,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(btnSave,R.string.s016);
			btnCancel.setOnClickListener(new PrefHourClickListener(this));
			btnSave.setOnClickListener(new PrefTimeClickListener(this));
			
			try {
				// Splitting "07:59" on ':' gives hour 7 and minute 59. A value without two numeric
				// parts throws, and the catch leaves no dialog.
				persisted=getPersistedString(newDefault);
				picker=new TimePicker(activity);
				picker.setIs24HourView(true);
				String[] pieces = persisted.split(":");
				picker.setCurrentHour(Integer.parseInt(pieces[0]));
				picker.setCurrentMinute(Integer.parseInt(pieces[1]));
				dialog = Utils.showDialog(activity,content,picker);
				Utils.setPadding(picker,-1,0,-1,0);
			} catch (Throwable err) {
				dialog=null;
			}		
		}
				
		/**
		 * The summary doubles as the default time.
		 */
		public TimePreference addTo(PreferenceScreen screen, int titleRes, String key, String summary) {
			this.titleRes = titleRes;
			setTitle(titleRes);
			setSummary(summary);
			setKey(key);
			newDefault=summary;
			screen.addPreference(this);
			return this;
		}
	}

	/**
	 * A sound picker persisting a string: none, a built-in name, an internal content URI or an
	 * external file path.
	 */
	class MelodyPreference extends DialogPreference {
		final Pref pref = Pref.this;
		/**
		 * Re-declared for the same package access reason as in ColorPref.
		 */
		@Override protected boolean persistString(String value) { return super.persistString(value); }
		ArrayList<Melody> externalMelodies;
		ArrayList<Melody> melodies;
		MelodyAdapter adapter;
		boolean externalFlag;
		String defaultValue;
		String currentValue;
		ListView melodyList;
	    private int titleRes;
		Button loadButton;
		Melody selected;
		
		public MelodyPreference(Context context) {
			super(context,null,0);
		}

	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }

		@Override
		protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			Button btnSave = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(btnSave,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(btnSave,R.string.s016);
			btnCancel.setOnClickListener(new PrefDClickListener(this));
			btnSave.setOnClickListener(new PrefDSaveClickListener(this));

			ArrayList<String> melodyNames=new ArrayList<String>();
			
			// Internal entries are stored as INTERNAL_CONTENT_URI followed by a slash and the
			// row's _ID.
			String path = MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/";

			// Built-in sounds first, then internal media, then external media (names de-duplicated)
			melodies = new ArrayList<Melody>();
			// The four fixed entries always head the list.
			melodies.add(new Melody("None","none"));
			melodies.add(new Melody("Add.mp3","com.dv.get.Add.mp3"));
			melodies.add(new Melody("Done.mp3","com.dv.get.Done.mp3"));
			melodies.add(new Melody("Error.mp3","com.dv.get.Error.mp3"));
			
			// A failed or null query throws into the catch and ends that source; whatever was
			// gathered so far stays.
			Cursor testCursor=null;
			try {
				testCursor = Utils.appContext.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
				// An empty cursor is already after its last row, so the loop adds nothing.
				testCursor.moveToFirst();
				while (testCursor.isAfterLast() == false) {
					String name = testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
					if (!melodyNames.contains(name)){
						melodyNames.add(name);
						// A name already collected is skipped, so the first source to offer a name
						// wins.
						String ur = testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
						melodies.add(new Melody(name,path+ur));
					}
					testCursor.moveToNext();
				}
			} catch (Throwable err) {}
			if (testCursor!=null)
				testCursor.close();

			
			externalMelodies = new ArrayList<Melody>();
			try {
				testCursor = Utils.appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
				testCursor.moveToFirst();
				while (testCursor.isAfterLast() == false) {
					String name = testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
					if (!melodyNames.contains(name)){
						melodyNames.add(name);
						// External entries store the DATA column, a file path, instead of a
						// content URI.
						externalMelodies.add(new Melody(name, testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))));
					}
					testCursor.moveToNext();
				}
			} catch (Throwable err) {}
			if (testCursor!=null)
				testCursor.close();

			// currentValue starts at the value addTo received.
			currentValue = defaultValue.substring(0);

			adapter = new MelodyAdapter();
			// externalFlag is the negation of the EXTERNAL_STORAGE_MELODIES option.
			externalFlag = !Utils.hasOption("EXTERNAL_STORAGE_MELODIES");

			View.OnClickListener clickListener = new ListToggleListener(this);

			loadButton = (Button) content.findViewById(R.id.dialog_load);
			loadButton.setVisibility(View.VISIBLE);
			loadButton.setOnClickListener(clickListener);

			melodyList = (ListView) content.findViewById(R.id.dialog_list);
			melodyList.setVisibility(View.VISIBLE);
			Utils.styleList(melodyList);
			melodyList.setDividerHeight(0);
			melodyList.setAdapter(adapter);
			melodyList.setOnItemClickListener(new ListItemClickListener(this));
			
			Utils.setButtonEnabled(loadButton,true);
			// The adapter starts with no items; the toggle listener is run once on the load button
			// before the dialog shows.
			clickListener.onClick(loadButton);
			try {
				dialog = Utils.showDialog(activity,content);
			} catch (Throwable err) {
				dialog=null;
			}			
		}

		/**
		 * An empty value or none shows s076; a built-in value loses its prefix (com.dv.get.Add.mp3
		 * shows Add.mp3); anything else shows Utils.getFileName of the value.
		 */
		final void updateSummary() {
			if (defaultValue.length() == 0 || defaultValue.compareTo("none")==0)
				setSummary(Utils.getString(R.string.s076));
			else
				if (defaultValue.startsWith("com.dv.get."))
					setSummary(defaultValue.replace("com.dv.get.", ""));
				else
					setSummary(Utils.getFileName(defaultValue));
		}

		final void stopPlayback() { stopMelody(); }

		/**
		 * Stops and releases the shared player only while it is playing; errors are ignored.
		 */
		final void stopMelody() {
			try {
				if (Utils.mediaPlayer!=null && Utils.mediaPlayer.isPlaying()) {
					Utils.mediaPlayer.stop();
					Utils.mediaPlayer.release();
				}
			} catch (Throwable e) {}
		}

		/**
		 * updateSummary reads only defaultValue, so it can run before the key is set.
		 */
		public MelodyPreference addTo(PreferenceScreen screen, int titleRes, String key, String defaultValue) {
			this.titleRes = titleRes;
			this.defaultValue = defaultValue;

			updateSummary();
			setTitle(titleRes);
			setKey(key);
			setDefaultValue(defaultValue);
			screen.addPreference(this);
			return this;
		}

		/**
		 * Per-row view holder stored in the row's tag.
		 */
		private class RowHolder {
			public RadioButton radio;	
			public TextView title;
		}

		class MelodyAdapter extends BaseAdapter {
			ArrayList<Melody> items=new ArrayList<Melody>();
			
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * A row's radio is checked when its value equals selected's value as a string, so a
			 * match is found even among freshly built Melody objects.
			 */
			@Override
			public View getView(int position, View view, ViewGroup list) {
				RowHolder holder;
				if (view==null){
					view = inflater.inflate(R.layout.item_line, null);
					holder=new RowHolder();
					holder.radio = ((RadioButton)view.findViewById(R.id.line_radio));
					holder.title= ((TextView)view.findViewById(R.id.line_title));
					view.setTag(holder);
				} else
					holder = (RowHolder) view.getTag();

				Melody melody=items.get(position);
				holder.radio.setChecked(selected!=null && selected.value.compareTo(melody.value)==0);
				holder.title.setText(melody.name);
				return view;
			}
		}

		/**
		 * A display name and the string persisted when this entry is chosen.
		 */
		class Melody {
			public String name;
			public String value;

			public Melody(String n,String p) {
				name=n;
				value=p;
			}
		}

	}
	
	
}
