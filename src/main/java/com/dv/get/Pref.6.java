package com.dv.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.dv.adm2.R;

public class Pref extends PreferenceActivity
implements SharedPreferences.OnSharedPreferenceChangeListener  {

    /**
     * Shared by the static helpers; must be set before addListPref reads from it.
     */
    static SharedPreferences prefs;
    public static String path;

    public static boolean flag;
    public static boolean archiveEditFlag;
    private FolderPref imagePathPicker;
    private FolderPref programPathPicker;
    private TextPreference nameEditor;
    private TextPreference musicNameEditor;
    private TextPreference otherNameEditor;
    private SwitchPref topWindowFlagBox;
    private SeekBarPreference topWindowWidthSlider;
    private SeekBarPreference prefListener;
    private SwitchPref powerAutoSwitchBox;
    private ColorPref themeInfoColorPicker;
    private TimePreference schedStopPicker;
    private PreferenceScreen pathScreen;

    private PreferenceScreen appScreen;
    public static String downloadDirs;
    public static boolean autoStart;
    public static boolean showHints;
    public static int colorTheme;
    
    private PreferenceScreen mainScreen;

    /**
     * The intent that started the activity is reused. Transitions are suppressed around both
     * finish and restart, and FLAG_ACTIVITY_NO_ANIMATION is added, so the relaunch appears in
     * place.
     */
    private void restartActivity(final Activity act) {
        final Intent intent = act.getIntent();
        act.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        act.finish();
        act.overridePendingTransition(0, 0);
        act.startActivity(intent);
    }

    Activity activity;
    AlertDialog dialog;
    LayoutInflater inflater;
    
    /**
     * The nested screen uses the same row layout as the other items and is attached to root before
     * it is returned.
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

    public static void setPath(String newPath) {
        // The message is built before path is overwritten, so an empty newPath reports the
        // previous path. A null newPath throws NullPointerException here and stores nothing.
        Util.showMessage(newPath.length() != 0
                ? Util.getStr(R.string.s074) + " " + newPath
                : Util.getStr(R.string.s075) + " " + path);
        path = newPath;
        Util.putString("REME_PATH", newPath);
    }

    public static void setMainApp(final float val) {
        Util.putFloat("MAIN_APP1", val);
    }

    public static int getAdsRate() {
        // When MAIN_ADS6 is set the rate is fixed at 9 and the stored RATE_ADS22 value is ignored.
        if (Util.getBoolean("MAIN_ADS6")) return 9;
        return Util.getInt("RATE_ADS22");
    }

    public static void setAdsRate(int val) {
        Util.putInt("RATE_ADS22", val);
    }

    // Shows a message dialog with a single okay button; the button row is hidden when the content holds radio options.
    static void showInfoDialog(Pref pref, int titleRes, View view) {
        final Activity act = pref.activity;
        // Nothing is shown once the activity is gone or finishing.
        if (act != null && !act.isFinishing()) {
            final View content;
            try {
                // If inflation or the title lookup fails, dialog is cleared and nothing is shown.
                content = pref.inflater.inflate(R.layout.activity_dialog, null);
                ((Button) content.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
                ((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
            } catch (Throwable e) {
                pref.dialog = null;
                return;
            }
            final Button okay = (Button) content.findViewById(R.id.dialog_okay);
            Util.setButtonEnabled(okay, true);
            Util.setButtonText(okay, R.string.s018);
            okay.setOnClickListener(new InfoDialogOkListener(pref));
            try {
                // A failure while showing leaves dialog null, which skips the layout change below.
                pref.dialog = Util.showDialog(pref.activity, content, view);
            } catch (Throwable e) {
                pref.dialog = null;
            }
            // view must be non-null here. After hiding the buttons, bottom padding on the content
            // keeps the radio options off the dialog's edge.
            if (pref.dialog != null && view.findViewById(R.id.pradio1) != null) {
                content.findViewById(R.id.dialog_butts).setVisibility(View.GONE);
                Util.setPadding(content.findViewById(R.id.dialog_content), 0, 0, 0, R.dimen.dialog_norm);
            }
        }
    }

    /**
     * Categories 1 to 8 each get a summary, a title and a dialog listener. Categories 1 and 3
     * share a title but open different dialogs. Any other category adds a bare screen with none of
     * these.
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

        // Any type outside 2 to 8 still adds a screen, with no title, summary or click listener.
        switch (type) {
            case 2:
                screen.setTitle(R.string.s702);
                // Each stored value is parsed as a decimal index into the array beside it, so it
                // must hold digits within that array's bounds. Text that isn't a number throws
                // NumberFormatException and an index past the end throws
                // ArrayIndexOutOfBoundsException. Defaults are "0" or "1" per type, e.g. types 1,
                // 4 and 8 default to the second entry.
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
                screen.setSummary(Util.getChoices()[Integer.parseInt(prefs.getString(key, "0"))]);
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
    
    private void addToolbar(PreferenceScreen screen) {
        View shadow;
        if (screen == null) {
            final ListView list = findViewById(android.R.id.list);
            // The main list's third ancestor must be a LinearLayout, or this cast throws
            // ClassCastException. The bar goes in at index 0 so it sits above the list.
            final LinearLayout root2 = (LinearLayout)list.getParent().getParent().getParent();
            final int backAppbar = R.layout.back_appbar;
            final LinearLayout appbar = (LinearLayout)LayoutInflater.from(this).inflate(backAppbar, root2, false);
            final int prefToolshadow = R.id.pref_toolshadow;
            shadow = appbar.findViewById(prefToolshadow);
            root2.addView(appbar, 0);
            final int sdkInt = Build.VERSION.SDK_INT;
        }
        else {
            // A nested screen shows its own dialog, so this path must run only after that screen
            // has been opened.
            final Dialog dialog = screen.getDialog();
            final int sdkInt2 = Build.VERSION.SDK_INT;
            final ListView list2 = dialog.findViewById(android.R.id.list);
            final ViewGroup root3 = (ViewGroup)list2.getParent();
            final int backAppbar2 = R.layout.back_appbar;
            final LinearLayout appbar2 = (LinearLayout)LayoutInflater.from(this).inflate(backAppbar2, root3, false);
            final int prefToolshadow2 = R.id.pref_toolshadow;
            shadow = appbar2.findViewById(prefToolshadow2);
            final int prefToolbar = R.id.pref_toolbar;
            ((Toolbar)appbar2.findViewById(prefToolbar)).setTitle(screen.getTitle());

            // Below N the bar is just inserted at index 0 of the list's parent, ahead of the list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                root3.addView(appbar2, 0);
                final int sdkInt3 = Build.VERSION.SDK_INT;
            }
            else {
            	
                // Clearing the parent detaches list2 first, because addView throws
                // IllegalStateException for a view that already has a parent. The bar and list
                // then sit in one vertical LinearLayout, so the bar stacks above the list whatever
                // layout root3 uses.
                root3.removeAllViews();
                final LinearLayout dlgRoot = new LinearLayout(this);
                dlgRoot.setOrientation(LinearLayout.VERTICAL);
                dlgRoot.addView(appbar2);
                dlgRoot.addView(list2);
                root3.addView(dlgRoot);
            }
        }

        // The shadow drawable is applied only for theme 0; other themes keep the layout's own
        // background.
        if (colorTheme == 0) {
            final int shadowB = R.drawable.shadow;
            shadow.setBackgroundResource(shadowB);
        }
        final int sdkInt4 = Build.VERSION.SDK_INT;
    }
}
