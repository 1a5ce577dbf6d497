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

/**
 * Settings screen. It also holds every loaded setting in static fields that the rest of the app
 * reads. It listens for preference changes.
 */
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Check box preference shown with a switch widget
    private class SwitchPref extends CheckBoxPreference {
        SwitchPref(Context context) {
            super(context);
        }

        /**
         * A summaryRes of 0 means no summary. The preference adds itself to the screen and returns
         * itself, so the caller can keep a reference in one statement.
         */
        public SwitchPref attach(PreferenceScreen screen, int titleRes, int summaryRes, String key, Boolean defaultValue) {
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
            // The item_pref layout must hold a SwitchCompat with the id android.R.id.checkbox, or
            // the cast below throws ClassCastException.
            View view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_pref, group, false);
            ((SwitchCompat) view.findViewById(android.R.id.checkbox)).setVisibility(View.VISIBLE);
            return view;
        }
    }
    private static int timeout3GWf;
    public static boolean boolSetting1;
    public static int intSetting1;
    public static boolean listReverse;
    private static int algorithm3GWf;
    public static int intSetting2;
    public static int intSetting3;
    public static boolean boolSetting2;
    private static int userAgent3GWf;
    public static boolean boolSetting3;
    public static int intSetting4;
    public static boolean boolSetting4;
    public static String downCustom;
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
    public static int colorTheme;
    public static boolean boolSetting25;
    public static boolean boolSetting26;
    public static boolean boolSetting27;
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
    private static int lightMainColor;
    public static String textSetting8;
    public static boolean boolSetting45;
    public static String textSetting9;
    private static int lightNameColor;
    public static String textSetting10;
    public static boolean boolSetting46;
    public static String textSetting11;
    private static int lightInfoColor;
    public static String textSetting12;
    public static boolean boolSetting47;
    public static String textSetting13;
    private static int lightProgressColor;
    public static String textSetting14;
    public static boolean boolSetting48;
    public static String textSetting15;
    private static int lightBackColor;
    public static boolean boolSetting49;
    public static boolean boolSetting50;
    public static String textSetting16;
    private static int lightCreateColor;
    public static boolean boolSetting51;
    public static int intSetting14;
    public static String textSetting17;
    private static int lightErrorColor;
    public static boolean boolSetting52;
    public static String textSetting18;
    private static int lightSuccessColor;
    public static boolean boolSetting53;
    public static String textSetting19;
    public static int intSetting15;
    public static String textSetting20;
    private static int darkMainColor;
    /**
     * Shared between instances. editor is used with commit in onActivityResult.
     */
    static SharedPreferences prefs;
    public static boolean boolSetting54;
    public static int intSetting16;
    public static String textSetting21;
    private static int darkNameColor;
    static SharedPreferences.Editor editor;
    public static boolean boolSetting55;
    public static boolean boolSetting56;
    public static String textSetting22;
    private static int darkInfoColor;
    public static boolean downProfileFlag;
    public static String textSetting23;
    public static String textSetting24;
    private static int darkProgressColor;
    public static int profileIndex;
    public static String textSetting25;
    public static String textSetting26;
    private static int darkBackColor;
    private static int loads3G;
    public static String textSetting27;
    public static String textSetting28;
    private static int darkCreateColor;
    private static int threads3G;
    public static int intSetting17;
    public static String textSetting29;
    private static int darkErrorColor;
    private static int speed3G;
    public static boolean boolSetting57;
    public static String textSetting30;
    private static int darkSuccessColor;
    private static int minSize3G;
    public static String textSetting31;
    public static String textSetting32;
    public static boolean boolSetting58;
    private static int errors3G;
    public static String textSetting33;
    public static String textSetting34;
    public static boolean boolSetting59;
    private static int timeout3G;
    public static boolean boolSetting60;
    public static String textSetting35;
    public static boolean boolSetting61;
    private static int algorithm3G;
    public static boolean boolSetting62;
    public static String textSetting36;
    public static boolean boolSetting63;
    private static int userAgent3G;
    public static boolean boolSetting64;
    public static String textSetting37;
    public static boolean boolSetting65;
    private static int loadsWf;
    public static boolean boolSetting66;
    public static String textSetting38;
    public static boolean boolSetting67;
    private static int threadsWf;
    public static boolean boolSetting68;
    public static String textSetting39;
    public static boolean boolSetting69;
    private static int speedWf;
    public static boolean boolSetting70;
    public static String textSetting40;
    public static boolean boolSetting71;
    private static int minSizeWf;
    public static boolean boolSetting72;
    public static boolean boolSetting73;
    private static int errorsWf;
    public static boolean boolSetting74;
    public static boolean boolSetting75;
    private static int timeoutWf;
    public static int intSetting18;
    public static boolean topWindowFlag;
    public static boolean boolSetting76;
    private static int algorithmWf;
    public static boolean boolSetting77;
    public static boolean boolSetting78;
    public static boolean boolSetting79;
    private static int userAgentWf;
    public static boolean boolSetting80;
    public static boolean boolSetting81;
    public static boolean boolSetting82;
    private static int loads3GWf;
    public static boolean boolSetting83;
    public static boolean boolSetting84;
    public static boolean boolSetting85;
    private static int threads3GWf;
    public static boolean boolSetting86;
    public static boolean boolSetting87;
    public static boolean boolSetting88;
    private static int speed3GWf;
    public static boolean boolSetting89;
    public static boolean boolSetting90;
    public static boolean boolSetting91;
    private static int minSize3GWf;
    public static boolean boolSetting92;
    public static boolean boolSetting93;
    public static boolean boolSetting94;
    private static int errors3GWf;
    public static boolean boolSetting95;
    public static int intSetting19;
    public static boolean listLeft;
    /**
     * Static, so the contents outlive any single instance of this screen.
     */
    public static ArrayList<String[]> rowList = new ArrayList<>();
    public static Map<String, String> stringMap = new HashMap<>();
    private SeekBarPref seekPref1;
    private PreferenceScreen screen1;
    private SeekBarPref seekPref2;
    private FolderPref dataImportDbPicker;
    private SwitchPref switchPref1;
    private FolderPref dataImportDbAction;
    private SwitchPref switchPref2;
    private FolderPref folderPref;
    private TextPreference textPref1;
    private FolderPref dataImport2Action;
    private TextPreference textPref2;
    private int firstIndex;
    private TextPreference textPref3;
    private boolean savedServiceFlag2;
    private TextPreference textPref4;
    private boolean changed;
    private TextPreference textPref5;
    boolean busy;
    private TextPreference textPref6;
    AlertDialog dialog;
    private TextPreference textPref7;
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
    Activity activity;
    private PreferenceScreen screen8;
    LayoutInflater inflater;
    private PreferenceScreen screen9;
    private PreferenceScreen screen10;
    private PreferenceScreen screen11;
    private PreferenceScreen downloadScreen;
    private FolderPref folderPicker1;
    private FolderPref folderPicker2;
    private FolderPref folderPicker3;
    private PreferenceScreen profileScreen;
    private FolderPref folderPicker4;
    private SeekBarPref loadsSlider;
    private FolderPref folderPicker5;
    private SeekBarPref threadsSlider;
    private FolderPref folderPicker6;
    private SeekBarPref speedSlider;
    private FolderPref folderPicker7;
    private NumberPreference minSizeInput;
    private FolderPref folderPicker8;
    private NumberPreference errorsInput;
    private SwitchPref topWindowFlagBox;
    private NumberPreference timeoutInput;
    private ColorPref colorPicker1;
    private PreferenceScreen algorithmPref;
    private ColorPref colorPicker2;
    private PreferenceScreen userAgentPref;
    private ColorPref colorPicker3;
    private TextPreference customPref;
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
    private TimePreference schedStartPicker;
    private ColorPref colorPicker10;
    private TimePreference schedStopPicker;
    private ColorPref colorPicker11;
    private PreferenceScreen screen14;
    private PreferenceScreen screen15;
    private SeekBarPref seekPref12;
    private PreferenceScreen screen16;

    // Each download setting comes from the 3G or Wi-Fi profile, or from the shared one
    public static int getLoads() {
        if (downProfileFlag) {
            return !AppUtils.isWifi() ? loads3G : loadsWf;
        }
        return loads3GWf;
    }

    public static int getMinSize() {
        if (downProfileFlag) {
            return !AppUtils.isWifi() ? minSize3G : minSizeWf;
        }
        return minSize3GWf;
    }

    public static int getSpeed() {
        if (downProfileFlag) {
            return !AppUtils.isWifi() ? speed3G : speedWf;
        }
        return speed3GWf;
    }

    public static int getThreads() {
        if (downProfileFlag) {
            return !AppUtils.isWifi() ? threads3G : threadsWf;
        }
        return threads3GWf;
    }

    /**
     * A color of 0 means no color is set and is shown with the s076 text. Otherwise the value is
     * shown as uppercase hex, for example 0xFF336699 gives "#FF336699". toHexString drops leading
     * zeros, so 0x0000FF00 gives "#FF00".
     */
    private String colorText(int color) {
        if (color == 0) {
            return AppUtils.getResString(com.dv.adm2.R.string.s076);
        }
        return "#" + Integer.toHexString(color).toUpperCase();
    }

    public static int getUserAgent() {
        if (downProfileFlag) {
            return !AppUtils.isWifi() ? userAgent3G : userAgentWf;
        }
        return userAgent3GWf;
    }

    public static int getFoadFull() {
        // Read under the "FOAD_FULL" key.
        return AppUtils.getPrefInt("FOAD_FULL");
    }

    public static String getCardPath() {
        // With no stored path, an empty string is returned, never null.
        return AppUtils.getPrefString("CARD_PATH", "");
    }

    /**
     * Settings are loaded first because the color choice below reads colorTheme and the light and
     * dark values that loadSettings sets. The listeners in onSettingsLoaded then see the final
     * colors.
     */
    public static void reloadSettings() {
        loadSettings(AppUtils.getPreferences());
        // A colorTheme of 0 selects the light set. Any other value selects the dark set.
        mainColor = colorTheme == 0 ? lightMainColor : darkMainColor;
        nameColor = colorTheme == 0 ? lightNameColor : darkNameColor;
        infoColor = colorTheme == 0 ? lightInfoColor : darkInfoColor;
        progressColor = colorTheme == 0 ? lightProgressColor : darkProgressColor;
        backColor = colorTheme == 0 ? lightBackColor : darkBackColor;
        createColor = colorTheme == 0 ? lightCreateColor : darkCreateColor;
        errorColor = colorTheme == 0 ? lightErrorColor : darkErrorColor;
        successColor = colorTheme == 0 ? lightSuccessColor : darkSuccessColor;
        AppUtils.onSettingsLoaded();
    }

    public static boolean hasRationale() {
        return AppUtils.getPrefBoolean("RATIONALE");
    }

    /**
     * This method only sets the flag to true and never clears it.
     */
    public static void setRationaleShown() {
        AppUtils.putPrefBoolean("RATIONALE", true);
    }

    public static void loadColorTheme() {
        // The theme is stored as a string and parsed here. A missing value gives theme 0, while a
        // stored non-numeric value throws NumberFormatException.
        colorTheme = Integer.parseInt(AppUtils.getPrefString("COLR_THEM_3", "0"));
        listLeft = AppUtils.getPrefBoolean("LIST_LEFT");
        listReverse = AppUtils.getPrefBoolean("LIST_REVE");
    }

    public static int getDisplayWidth() {
        return AppUtils.getPrefInt("DISP_WID");
    }

    /**
     * dismiss can throw if the dialog's window is already gone. That is ignored so the field is
     * always cleared.
     */
    final void dismissDialog() {
        // The field is copied to a local first, so the null check and the dismiss act on the same
        // dialog.
        AlertDialog current = dialog;
        if (current != null) {
            try {
                current.dismiss();
            } catch (Throwable ignore) {}
        }
        dialog = null;
    }

    // Adds the download settings of the shown profile to the download screen
    private void addDownloadPrefs() {
        // profileIndex 0 shows the 3G values. Any other index shows the Wi-Fi values. Each profile
        // writes under its own _3G or _WF keys.
        if (downProfileFlag) {
            if (profileIndex == 0) {
                // Simultaneous downloads range from 1 to 3.
                SeekBarPref loads = new SeekBarPref(this, 1, 3);
                loads.attach(downloadScreen, com.dv.adm2.R.string.s213,
                        loads3G + " " + getString(com.dv.adm2.R.string.s214), "DOWN_LOADS_3G", loads3G);
                loadsSlider = loads;
                // Threads per download range from 1 to 9.
                SeekBarPref threads = new SeekBarPref(this, 1, 9);
                threads.attach(downloadScreen, com.dv.adm2.R.string.s215,
                        threads3G + " " + getString(com.dv.adm2.R.string.s216), "DOWN_THREADS_3G", threads3G);
                threadsSlider = threads;
                // Speed ranges from 16 to 961. The top value 961 means no limit, which is why its
                // summary reads "MAX" instead of a formatted speed.
                SeekBarPref speed = new SeekBarPref(this, 16, 961);
                speed.enableSpeedScale();
                speed.enableUnlimited();
                speed.attach(downloadScreen, com.dv.adm2.R.string.s217,
                        speed3G != 961 ? AppUtils.formatSpeed(speed3G) : "MAX", "_DOWN_SPEED_3G", speed3G);
                speedSlider = speed;
                NumberPreference minSize = new NumberPreference(this);
                // For the numeric limits, 0 means the limit is off and is shown with the s076
                // text. Any other value is shown with its unit string.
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
                algorithmPref = addListPref(downloadScreen, 2, "DOWN_ALGORITM_3G");
                userAgentPref = addListPref(downloadScreen, 3, "DOWN_USERAGENT_3G");
                TextPreference custom = new TextPreference(this);
                // The custom user agent text is stored under the single key "DOWN_CUSTOM" in every
                // profile, so all profiles share one value.
                custom.attach(downloadScreen, getString(com.dv.adm2.R.string.s701) + " " + getString(com.dv.adm2.R.string.s700),
                        "DOWN_CUSTOM", downCustom);
                customPref = custom;
                // the custom user agent is editable only when user agent 6 is chosen
                customPref.setEnabled(userAgent3G == 6);
            } else {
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
            // Without separate profiles, this summary is set and the shared _3GWF keys are used.
            profileScreen.setSummary(com.dv.adm2.R.string.s210);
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
            // As in the profile branches, the custom text is editable only when user agent 6 is
            // selected.
            customPref.setEnabled(userAgent3GWf == 6);
        }
    }

    /**
     * Created on first use. Every AppCompat call in this activity must go through this one
     * delegate so that they all act on the same instance.
     */
    private AppCompatDelegate getAppCompatDelegate() {
        if (appCompatDelegate == null) {
            appCompatDelegate = AppCompatDelegate.create(this, null);
        }
        return appCompatDelegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Content is routed through the delegate so it is added to the AppCompat-managed layout.
        getAppCompatDelegate().addContentView(view, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The overlay permission request (101) is checked before the result code because that
        // screen gives no useful result. Whether overlays can be drawn now is the only test. The
        // method returns here either way, so 101 never reaches the folder handling below.
        if (requestCode == 101) {
            // If the permission is still missing, the switch and the stored flag stay as they
            // were.
            if (AppUtils.canDrawOverlays()) {
                topWindowFlag = true;
                topWindowFlagBox.setChecked(true);
                // commit writes synchronously, so the flag is on disk before the activity can be
                // left.
                editor.putBoolean("TOPW_FLAG", topWindowFlag).commit();
            }
            return;
        }

        // Every other request code is a folder pick, and a cancelled pick leaves the stored path
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A document tree pick returns its location as the intent data. A missing URI is ignored.
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                // Any open dialog is closed before the new folder is stored. The dialog reference
                // is cleared even if dismissing throws.
                dismissDialog();
                // takePersistableUriPermission accepts only the read and write grant bits, so the
                // returned flags are masked to those two. The grant has to be persisted, or access
                // to the folder ends after a restart.
                getContentResolver().takePersistableUriPermission(uri,
                        intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // The request code doubles as an index into getPathKeys(). A new picker must use a
                // code that is a valid index there, and a code outside the array throws and is
                // swallowed below.
                AppUtils.putPrefString(AppUtils.getPathKeys()[requestCode], uri.toString());
                // Request 0 stores its path under its own key but refreshes the "DOWN_DIRS" entry.
                // All other codes refresh the same key they stored under.
                updateDirectory(prefs, requestCode == 0 ? "DOWN_DIRS" : AppUtils.getPathKeys()[requestCode]);
                // Codes 10 to 13 were started from a preference that needed a folder first.
                // Re-running that preference's click handler resumes its action with the folder
                // now set.
                if (requestCode == 10) {
                    dataImportDbPicker.getClickListener().onClick(null);
                } else if (requestCode == 11) {
                    dataImportDbAction.getClickListener().onClick(null);
                } else if (requestCode == 12) {
                    folderPref.getClickListener().onClick(null);
                } else if (requestCode == 13) {
                    dataImport2Action.getClickListener().onClick(null);
                }
            } catch (Throwable ignore) {}
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform handler runs first, and then the delegate is updated with the same
        // configuration.
        super.onConfigurationChanged(newConfig);
        getAppCompatDelegate().onConfigurationChanged(newConfig);
    }
}
