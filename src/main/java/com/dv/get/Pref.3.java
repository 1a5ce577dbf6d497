package com.dv.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import base.text.common.helper.StringFormatter;

import com.dv.adm2.R;

public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shared by all instances. commit() writes synchronously.
     */
    static SharedPreferences.Editor editor;

    Activity activity;
    public static int zoomLevel;
    private static int countValue, colorIndex, downThreadsWF, downThreads3GWF, downThreads3G, algorithm, downUserAgent3G, downUserAgent3GWF, downUserAgentWF;

    public static String downloadDirs;

    private static int downErrors3G, downErrors3GWF, downErrorsWF, downLoads3GWF, downSpeed3G, downSpeed3GWF, downSpeedWF, downSetting3G;

    public static boolean downProfileFlag;

    private static int downTimeout3G, downTimeout3GWF, downTimeoutWF,
                        downAlgorithm3G, downAlgorithmWF;

    public static boolean cat6Opt1, cat6Opt2, cat6Opt3, cat6Opt4, cat6Opt5, cat6Opt6, browserFind, browserImage, autoStart, topWindowFlag, listButton,
                    cat8Opt1, cat8Opt2, cat8Opt3, cat8Opt4, cat8Opt5, cat8Opt6, cat8Opt7, cat2Opt1, cat2Opt2, cat2Opt3, cat2Opt4, cat2Opt5, cat2Opt6, cat3Opt1, cat3Opt2, cat3Opt3,
                    cat3Opt4, cat3Opt5, cat3Opt6, cat1Opt1, cat1Opt2, cat1Opt3, cat1Opt4, cat1Opt5, cat1Opt6, cat4Opt1, cat4Opt2, cat4Opt3, cat4Opt4, cat5Opt1, cat5Opt2, cat5Opt3,
                    cat5Opt4, cat5Opt5, cat5Opt6, cat5Opt7, cat7Opt1, cat7Opt2, cat7Opt3, cat7Opt4;

    LayoutInflater inflater;
    private FolderPref dataImportDbPicker, dataImportDbAction;
    AlertDialog dialog;
    private PreferenceScreen rootScreen;
    private SwitchPref topWindowFlagBox;



    @Override
    protected void onPause() {
        rootScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        dismissDialog();
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        // The overlay permission can be revoked while this screen is in the background, so a
        // checked switch is turned off here, and the field, the switch and the stored value are
        // brought back in line.
        if (topWindowFlagBox.isChecked() && !AppSettings.hasOverlayPermission()) {
            topWindowFlagBox.setChecked(topWindowFlag = false);
            // This commit runs before the listener is registered below, so it does not trigger
            // onSharedPreferenceChanged.
            editor.putBoolean("TOPW_FLAG", topWindowFlag).commit();
        }
        // Registration here is paired with the removal in onPause, so changes are only handled
        // while the screen is in the foreground.
        rootScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The static fields are reloaded first, because updatePreference and the summaries read
        // them rather than the preferences.
        readPreferences(preferences);
        updatePreference(preferences, key);
    }

    @Override public boolean onKeyLongPress(int p1, KeyEvent p2) {
        // A long press on Back closes the screen at once.
        if (p1 == KeyEvent.KEYCODE_BACK) {this.finish(); return true;}
        else
        return super.onKeyLongPress(p1, p2);
    }


    /**
     * Nested screens get the toolbar when opened. A failure is ignored so the screen still opens.
     * This always returns false, whatever the base class did.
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

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        // All three setContentView overloads go through the AppCompat delegate, so the layout is
        // under its control.
        getAppCompatDelegate().setContentView(view, params);
    }

    @Override public void setContentView(View view) {
        getAppCompatDelegate().setContentView(view);
    }

    @Override public void setContentView(int layoutResID) {
        getAppCompatDelegate().setContentView(layoutResID);
    }

    @Override protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getAppCompatDelegate().setTitle(title);
    }

    /**
     * The delegate's lifecycle calls mirror the activity's own. Toolbar setup failures are
     * swallowed so the screen still shows.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getAppCompatDelegate().onPostCreate(savedInstanceState);
        try {
            addToolbar((PreferenceScreen) null);
        } catch (Throwable e) {}
    }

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

    private PreferenceScreen addSubScreenByRes(PreferenceScreen screen, int titleRes) {
        return addSubScreen(screen, AppSettings.getString(titleRes));
    }

    /**
     * Builds a screen's summary from the enabled options of category type (1 to 8), joined by ";
     * ". For example, with cat7Opt1 and cat7Opt3 on, "g m k; b; " is trimmed to "g m k; b". With
     * nothing enabled, or an unknown type, the summary is s076.
     */
    final void updateSummary(PreferenceScreen preferenceScreen, int type) {
        String str = "";

        switch (type) {
            case 7:
                if (cat7Opt1) str = StringFormatter.concat(str, "g m k; ");
                if (cat7Opt2) str = StringFormatter.concat(str, "G M K; ");
                if (cat7Opt3) str = StringFormatter.concat(str, "b; ");
                if (cat7Opt4) str = StringFormatter.concat(str, "B; ");
                break;
            case 8:
                if (cat8Opt1) str = StringFormatter.appendRes(R.string.s019, StringFormatter.start(str), "; ");

                if (cat8Opt2) str = StringFormatter.appendRes(R.string.s020, StringFormatter.start(str), "; ");

                if (cat8Opt3) str = StringFormatter.appendRes(R.string.s012, StringFormatter.start(str), "; ");

                if (cat8Opt4) str = StringFormatter.appendRes(R.string.s250, StringFormatter.start(str), "; ");

                if (cat8Opt5) str = StringFormatter.appendRes(R.string.s001, StringFormatter.start(str), "; ");

                if (cat8Opt6) str = StringFormatter.appendRes(R.string.s002, StringFormatter.start(str), "; ");

                if (cat8Opt7) str = StringFormatter.appendRes(R.string.s103, StringFormatter.start(str), "; ");
                break;
            case 1:
                if (cat1Opt1) str = StringFormatter.appendRes(R.string.s233, StringFormatter.start(str), "; ");

                if (cat1Opt2) str = StringFormatter.appendRes(R.string.s234, StringFormatter.start(str), "; ");

                if (cat1Opt3) str = StringFormatter.appendRes(R.string.s119, StringFormatter.start(str), "; ");

                if (cat1Opt4) str = StringFormatter.appendRes(R.string.s236, StringFormatter.start(str), "; ");

                if (cat1Opt5) str = StringFormatter.appendRes(R.string.s237, StringFormatter.start(str), "; ");

                if (cat1Opt6) str = StringFormatter.appendRes(R.string.s238, StringFormatter.start(str), "; ");
                break;
            case 2:
                if (cat2Opt1) str = StringFormatter.appendRes(R.string.s111, StringFormatter.start(str), "; ");

                if (cat2Opt2) str = StringFormatter.appendRes(R.string.s110, StringFormatter.start(str), "; ");

                if (cat2Opt3) str = StringFormatter.appendRes(R.string.s104, StringFormatter.start(str), "; ");

                if (cat2Opt4) str = StringFormatter.appendRes(R.string.s103, StringFormatter.start(str), "; ");

                if (cat2Opt5) str = StringFormatter.appendRes(R.string.s273, StringFormatter.start(str), "; ");

                if (cat2Opt6) str = StringFormatter.appendRes(R.string.s274, StringFormatter.start(str), "; ");
                break;
            case 3:
                if (cat3Opt1) str = StringFormatter.appendRes(R.string.s233, StringFormatter.start(str), "; ");

                if (cat3Opt2) str = StringFormatter.appendRes(R.string.s234, StringFormatter.start(str), "; ");

                if (cat3Opt3) str = StringFormatter.appendRes(R.string.s119, StringFormatter.start(str), "; ");

                if (cat3Opt4) str = StringFormatter.appendRes(R.string.s236, StringFormatter.start(str), "; ");

                if (cat3Opt5) str = StringFormatter.appendRes(R.string.s237, StringFormatter.start(str), "; ");

                if (cat3Opt6) str = StringFormatter.appendRes(R.string.s238, StringFormatter.start(str), "; ");

                break;
            case 4:
                if (cat4Opt1) str = StringFormatter.appendRes(R.string.s341, StringFormatter.start(str), "; ");

                if (cat4Opt2) str = StringFormatter.appendRes(R.string.s342, StringFormatter.start(str), "; ");

                if (cat4Opt3) str = StringFormatter.appendRes(R.string.s343, StringFormatter.start(str), "; ");

                if (cat4Opt4) str = StringFormatter.appendRes(R.string.s344, StringFormatter.start(str), "; ");

                break;
            case 5:

                // Options 5 to 7 are listed only when the edit_maxline resource is 3 or 5.
                boolean flag1 = false;

                if (AppSettings.appContext.getResources().getInteger(R.integer.edit_maxline) == 3 ||

                    AppSettings.appContext.getResources().getInteger(R.integer.edit_maxline) == 5)

                    flag1 = true;


                // Option 1 is left out while listButton is set.
                if (cat5Opt1 && ! listButton)
                    str = StringFormatter.appendRes(R.string.s101, StringFormatter.start(str), "; ");


                if (cat5Opt2)
                    str = StringFormatter.appendRes(R.string.s100, StringFormatter.start(str), "; ");


                if (cat5Opt3)
                    str = StringFormatter.appendRes(R.string.s656, StringFormatter.start(str), "; ");


                if (cat5Opt4)
                    str = StringFormatter.appendRes(R.string.s102, StringFormatter.start(str), "; ");


                if (cat5Opt5 && flag1)
                    str = StringFormatter.appendRes(R.string.s002, StringFormatter.start(str), "; ");

                if (cat5Opt6 && flag1)
                    str = StringFormatter.appendRes(R.string.s001, StringFormatter.start(str), "; ");

                if (cat5Opt7&& flag1)
                    str = StringFormatter.appendRes(R.string.s103, StringFormatter.start(str), "; ");

                break;
            case 6:
                if (cat6Opt1) str = StringFormatter.appendRes(R.string.s233, StringFormatter.start(str), "; ");

                if (cat6Opt2) str = StringFormatter.appendRes(R.string.s217, StringFormatter.start(str), "; ");

                if (cat6Opt3) str = StringFormatter.appendRes(R.string.s613, StringFormatter.start(str), "; ");

                if (cat6Opt4) str = StringFormatter.appendRes(R.string.s615, StringFormatter.start(str), "; ");

                if (cat6Opt5) str = StringFormatter.appendRes(R.string.s746, StringFormatter.start(str), "; ");

                if (cat6Opt6) str = StringFormatter.appendRes(R.string.s748, StringFormatter.start(str), "; ");

                break;
        }
        // Only the last separator is removed. Separators between entries stay.
        if (str.endsWith("; ")) str = str.substring(0, str.length() - 2);

        if (str.length() == 0)
            str = AppSettings.getString(R.string.s076);
        else if (type != 7)
            str = AppSettings.capitalize(str);

        preferenceScreen.setSummary(str);
    }



    // </editor-fold>


    public static void enableMainAds() { AppSettings.putBoolean("MAIN_ADS6", true); }


    public static void setFoadFull(int fo) { AppSettings.putInt("FOAD_FULL", fo); }

    public static void setRateLimit(int timer) { AppSettings.putInt("RATE_APP7", timer); }

    /**
     * Returns the stored RATE_APP7 value only while INTER_CLICKS is 0 or less and MAIN_APP1 is not
     * above 3.0. Otherwise it returns 9. The negated comparison also passes when MAIN_APP1 is NaN.
     */
    public static int getRateLimit() {
        return (AppSettings.getInt("INTER_CLICKS") <= 0 && !(AppSettings.getFloat("MAIN_APP1") > 3.0F)) ? AppSettings.getInt("RATE_APP7") : 9;
    }

    /**
     * Values 5 and 6 are two-button confirmations that can be dismissed. Every other value is a
     * one-button note that cannot be cancelled. On any failure, dialog is left null.
     */
    final void showNoteDialog(int value) {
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

        cancelButton.setOnClickListener(new PrefSaveClick(this));
        // The cancel listener is attached for every value, but for notes the button is hidden.
        // Their OK button gets PrefCancelClick.
        if ((!(value == 5)) && (!(value == 6))) {
            cancelButton.setVisibility(View.GONE);
            dialogTitle.setText(R.string.s390);
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            dialogMessage.setVisibility(View.VISIBLE);
            okButton.setText(R.string.s018);
            okButton.setOnClickListener(new PrefCancelClick(this)); }

        switch (value) {
            case 1:

                // Cases 1 to 4 clear their NOTE_ flag as soon as the note is built, even if
                // showing the dialog then fails.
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

                // Case 3 replaces the note's OK action set above.
                okButton.setOnClickListener(new PrefBatteryClickListener(this));

                break;

            case 4:

                AppSettings.putBoolean("NOTE_KITKATE", false);

                dialogMessage.setText(R.string.s394);

                break;

            case 5:

                dialogTitle.setText(R.string.s355);

                okButton.setOnClickListener(new PrefClearClickListener(this));

                break;

            case 6:

                dialogTitle.setText(R.string.s357);

                okButton.setOnClickListener(new PrefCacheClickListener(this));

                break;

        }
        try {
            dialog = AppSettings.showDialog(activity, dialogView);

            // Made non-cancelable first, then only the two confirmation dialogs are allowed to be
            // cancelled.
            dialog.setCancelable(false);

            if (value == 5 || value == 6) dialog.setCancelable(true);
        } catch (Throwable e) {
            dialog = null;
        }
    }



    // <editor-fold defaultstate="collapsed" desc="Checkboxes. Manual">
    private class SwitchPref extends CheckBoxPreference {
        /**
         * dummyArg is not used.
         */
        SwitchPref(Context context, DummyArg dummyArg) {
            super(context);
        }

        /**
         * A summaryRes of 0 means no summary. The preference adds itself to pref and returns
         * itself, so it can be kept in a field.
         */
        public SwitchPref configure(PreferenceScreen pref, int titleRes, int summaryRes, String key, Boolean default_) {
            setTitle(titleRes);
            if (summaryRes != 0) setSummary(summaryRes);
            setKey(key);
            setDefaultValue(default_);
            pref.addPreference(this);

            return this;
        }

        @Override
        protected View onCreateView(ViewGroup parent) {
            // The switch carries android.R.id.checkbox so that CheckBoxPreference binds the
            // checked state to it.
            View view = inflater.inflate(R.layout.item_pref, parent, false);
            ((SwitchCompat)view.findViewById(android.R.id.checkbox)).setVisibility(View.VISIBLE);

            return view;
        }
    }
    // </editor-fold>



    public static void setAlgorithm(int alg) {

        String s = "DOWN_ALGORITM_3GWF";

        if (downProfileFlag) {

            if (!AppSettings.isWifi()) {

                downAlgorithm3G = alg;

                s =  "DOWN_ALGORITM_3G";

            } else {

                downAlgorithmWF = alg;

                s =  "DOWN_ALGORITM_WF";

            }

        } else algorithm = alg;



        // Algorithm and user agent are stored as strings, while speed, threads and loads are
        // stored as ints. Readers of these keys must use the matching type.
        AppSettings.putString(s, "" + alg);

    }

    /**
     * Reads the slot chosen by the same rule as setAlgorithm. A value set on one network is not
     * seen after switching to the other while profiles are on.
     */
    public static int getAlgorithm() {

        return (downProfileFlag) ?  (AppSettings.isWifi()) ? downAlgorithmWF : downAlgorithm3G : algorithm;

    }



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

                // The 3G loads value is kept in colorIndex, and the Wi-Fi value in countValue.
                colorIndex = id;

                s =  "DOWN_LOADS_3G";

            } else {

                countValue = id;

                s =  "DOWN_LOADS_WF";

            }

        } else downLoads3GWF = id;



        AppSettings.putInt(s, id);

    }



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
     * Uses the same profile and network rule as the setters. The Wi-Fi slot is used only when
     * profiles are on and Wi-Fi is active.
     */
    public static int getTimeout() {

        return (downProfileFlag) ?  (AppSettings.isWifi()) ? downTimeoutWF : downTimeout3G : downTimeout3GWF;

    }

    public static int getDownErrors() {

        return (downProfileFlag) ?  (AppSettings.isWifi()) ? downErrorsWF : downErrors3G : downErrors3GWF;

    }
}
