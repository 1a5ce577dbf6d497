/*
 * Runs an in-app browser screen that switches between two tabbed lists of saved entries and a page
 * view. When currentUrl is empty, updateVisibility shows a ViewPager of two lists (BookList types
 * 0 and 1); otherwise it shows a WebView inside pageLayout. Almost all state lives in static
 * fields that static helpers and nested listeners share, and activity, set in onCreate, is their
 * context. User input goes through navigate, which normalizes the text and calls loadUrl; loadUrl
 * creates the WebView on demand and calls updateVisibility. A RefreshTask started in onResume
 * ticks every 100 ms while running is true and refreshes the list adapters. A drawer lists open
 * windows and six browser setting switches, and its handler writes both Pref fields and
 * SharedPreferences.
 */
package com.dv.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebHistoryItem;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dv.adm2.R;
import com.google.android.material.tabs.TabLayout;

import com.dv.get.download.BookList;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem;
import com.dv.get.download.DownloadItem2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class Web extends AppCompatActivity implements View.OnClickListener {

    /**
     * Address field inside the action bar's custom view. On a loaded page it holds empty text with
     * the page title as its hint; while editing it holds the URL.
     */
    static AutoCompleteTextView linkEdit;
    /**
     * Entry that dialog 2 edits; when it is null, dialog 2 is filled from pendingText instead.
     */
    static DownloadItem editItem;
    /**
     * Set by loadUrl to the previous currentUrl, or to the new URL when there was none; kept
     * across restarts through the instance state bundle.
     */
    static String baseUrl;
    /**
     * Empty string means list mode and non-empty means page mode; updateVisibility and
     * onCreateOptionsMenu branch on it, and callers call length() on it directly.
     */
    static String currentUrl;
    /**
     * onCreateOptionsMenu reads this: at 100 it drops the stop item, at any other value it drops
     * the reload item.
     */
    static int loadProgress;
    /**
     * The one dialog shown at a time; openDialog sets it, and dismissDialog and onPause dismiss it
     * and set it back to null.
     */
    static AlertDialog dialog;
    /**
     * Index (0 or 1) of the visible tab; it indexes fragments, is read from "WEB_FULL" in onCreate
     * and is written back in onPause.
     */
    static volatile int fullMode;
    /**
     * Drawer group expanded when the screen opens, or -1 for none; stored under "WEB_CATS".
     */
    static volatile int catsMode;
    static volatile int lastMode;
    /**
     * Taken from the "ModeWeb" intent extra or the saved bundle; updateVisibility sets it to 1
     * whenever the list screen is shown, and back or menu_back then close a window instead of
     * finishing.
     */
    static int modeWeb;
    /**
     * Taken from the "ModeEdit" intent extra and carried through the instance state bundle.
     */
    static int modeEdit;
    /**
     * Most recently created instance; static helpers use it as their context and check isFinishing
     * before touching UI.
     */
    static AppCompatActivity activity;
    /**
     * WebView currently attached to pageLayout, or null in list mode; removeWindow finds the
     * current window by comparing each window's webView with this one.
     */
    static WebView webView;
    static DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Right-hand drawer panel; onCreate sets it to null when the window list is moved into the
     * fixed side panel, and every drawer call checks it first.
     */
    static RelativeLayout drawerRight;
    /**
     * Selection action bar, set only in phone layout and null otherwise; resetLoading uses its
     * absence to recognize the wide layout.
     */
    static LinearLayout bottomBar;
    static Animation bottomAnim;
    static boolean bottomShown;
    /**
     * When true, the next RefreshTask tick refreshes both lists at once; resetLoading clears it to
     * delay the refresh.
     */
    static volatile boolean ready;
    /**
     * Entries chosen in multi-select mode, kept sorted; while it is non-empty, row taps toggle
     * selection instead of opening the URL.
     */
    static ArrayList<DownloadItem> selected = new ArrayList<>();
    /**
     * Text shown by dialogs 2 and 3; showTextDialog sets it.
     */
    static String pendingText;
    /**
     * Host, handler and try counter for HTTP authentication, stored by showAuthDialog for the
     * dialog 1 listeners.
     */
    static String authHost;
    static HttpAuthHandler authHandler;
    /**
     * Error and handler for the SSL prompt, stored by showSslDialog for the dialog 4 listeners.
     */
    static SslError sslError;
    static SslErrorHandler sslHandler;
    static int authTries;
    /**
     * Action mode started when the first entry is selected and finished by clearSelection; its
     * title shows the selection count.
     */
    static ActionMode actionCallback;
    /**
     * Apps that accept ACTION_SEND, filled once by loadShareTargets; the index of each entry
     * matches its negative menu id.
     */
    static ArrayList<ShareTarget> shareTargets = new ArrayList<>();
    /**
     * Container that holds the active WebView; it is emptied when switching windows or going back
     * to list mode.
     */
    static RelativeLayout pageLayout;
    static ImageView progressView;
    /**
     * Progress strip drawn into a bitmap one pixel high and Pref.topWindowWidth wide, stretched to
     * the view with FIT_XY; clearPaint has color 0 and progressPaint uses Pref.progressColor.
     */
    static Canvas progressCanvas;
    static Bitmap progressBitmap;
    static Paint clearPaint;
    static Paint progressPaint;
    private static WindowListAdapter windowAdapter;
    private static PagesAdapter pagerAdapter;
    /**
     * Titles of the two drawer groups: position 0 is the window list and position 1 is the
     * settings switches.
     */
    private static ArrayList<String> groupTitles = new ArrayList<>();
    private static LayoutInflater inflater;
    /**
     * True when the edit_maxline integer resource is 3 or 5; a value of 4 selects the wide layout
     * handled in onCreate.
     */
    private static volatile boolean phoneLayout;
    private static RelativeLayout mainLayout;
    private static ViewPager viewPager;
    private static TabLayout tabLayout;
    /**
     * Loop condition of RefreshTask; set in onResume and cleared in onPause so the background loop
     * ends.
     */
    private static volatile boolean running;
    /**
     * Theme value applied in onCreate; onResume compares it with Pref.colorTheme and recreates the
     * activity when they differ.
     */
    private int themeMode;
    /**
     * Favicon bitmaps keyed by AppSettings.hashName of the entry URL; updateIcon drops recycled
     * entries from it.
     */
    static HashMap<String, Bitmap> iconCache = new HashMap<>();
    /**
     * Open windows shown in drawer group 0. onCreate puts an entry with an empty URL at index 0
     * when the list is empty; that row hides its close button, and onDestroy clears the list.
     */
    static ArrayList<DownloadItem> windows = new ArrayList<>();
    /**
     * Downloads found on the current page; menu_auto is visible only while this list is non-empty,
     * and clearDownloads resets and empties it.
     */
    static ArrayList<DownloadItem2> downloads = new ArrayList<>();
    ExpandableListView drawerList;
    private RefreshTask loadTask;
    /**
     * The two list pages by tab index; each PageFragment stores itself here in onCreateView, and
     * onCreate nulls both so the new fragments fill them again.
     */
    static PageFragment[] fragments = new PageFragment[2];

    /**
     * Builds the share target list only while it is empty, so later calls reuse it. An exception
     * part way leaves the entries added so far. An empty result is queried again on the next call.
     */
    static void loadShareTargets() {
        if (shareTargets.size() == 0) {
            try {
                PackageManager packageManager = AppSettings.appContext.getPackageManager();
                // Matches every app that accepts ACTION_SEND for any MIME type; each match becomes
                // one share menu entry.
                Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(new Intent(Intent.ACTION_SEND)
                        .setType("*/*"), 0).iterator();
                // share targets get negative ids so they can be told apart from the menu's own items
                int id = -1;
                // Ids run -1, -2, -3, and so on, so onOptionsItemSelected turns id -3 back into
                // index 2 with -id - 1.
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();
                    ShareTarget target = new ShareTarget();
                    target.icon = info.loadIcon(packageManager);
                    target.label = info.loadLabel(packageManager);
                    target.packageName = info.activityInfo.packageName;
                    target.className = info.activityInfo.name;
                    target.id = id;
                    shareTargets.add(target);
                    id--;
                }
            } catch (Throwable e) {
                // empty
            }
        }
    }

    static void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                // empty
            }
        }
        dialog = null;
    }

    static void invalidateMenu() {
        if (!activity.isFinishing()) {
            try {
                activity.supportInvalidateOptionsMenu();
            } catch (Throwable e) {
                // empty
            }
        }
    }

    /**
     * Posts WebCloseDrawerRunnable after delay ms. It does nothing when the list was moved out of the
     * drawer.
     */
    static void scheduleHide(int delay) {
        // The null check skips the post in the wide layout, where drawerRight was removed and
        // there is no drawer to close.
        if (drawerRight != null) {
            new Handler().postDelayed(new WebCloseDrawerRunnable(), delay);
        }
    }

    /**
     * Handles the phone bottom bar actions and the drawer footer buttons; every branch ends in
     * refreshList so rows show the new selection state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contex_remove: {
                // Removes every selected entry, then leaves selection mode and reports with a
                // toast.
                BookList.removeBooks(selected);
                clearSelection();
                AppSettings.showLongToast(R.string.s075);
                break;
            }
            case R.id.contex_anew: {
                reopenSelected();
                break;
            }
            case R.id.contex_edit: {
                // Edits only the first selected entry, which is the smallest one after sorting;
                // the selection is then cleared whether or not a dialog opened.
                if (selected.size() != 0) {
                    editItem = selected.get(0);
                    openDialog(2);
                }
                clearSelection();
                break;
            }
            case R.id.contex_down: {
                // Moves the selected entries within the list of the current tab (fullMode); the
                // selection is kept, so repeated taps move them again.
                BookList.moveBooksDown(fullMode, selected, false);
                break;
            }
            case R.id.contex_up: {
                BookList.moveBooksUp(fullMode, selected, false);
                break;
            }
            case R.id.footer_exit: {
                // Finishing is posted 50 ms later through WebFinishTask instead of calling finish
                // directly.
                new Handler().postDelayed(new WebFinishTask(this), 50);
                break;
            }
            case R.id.footer_pref: {
                AppSettings.launch(new Intent(AppSettings.appContext, Pref.class));
                // The new screen starts first, and the drawer is asked to close half a second
                // later.
                scheduleHide(500);
                break;
            }
            case R.id.footer_home: {
                AppSettings.launch(new Intent(AppSettings.appContext, Main.class));
                scheduleHide(500);
                break;
            }
            default: {
            }
            break;
        }

        refreshList();
    }

    /**
     * Leaves selection mode: empties the list, hides the bottom bar when there is one, and ends
     * the action mode. An action mode that was already finished stays referenced in
     * actionCallback.
     */
    static void clearSelection() {
        selected.clear();
        if (bottomBar != null)
            bottomBar.setVisibility(View.GONE);
        if (actionCallback != null)
            actionCallback.finish();
    }

    /**
     * Title is "selected/total" for the current tab; 3 chosen out of 12 entries shows "3/12".
     */
    static void updateSelectionCount() {
        if (actionCallback != null)
            actionCallback.setTitle(selected.size() + "/" + BookList.getBooksOfType(fullMode).size());
    }

    /**
     * Adds the entry when absent and removes it when present. Adding the first entry starts the
     * action mode; if that throws, a toast appears but the entry is still added. Removing the last
     * entry leaves selection mode completely.
     */
    static void toggleSelection(DownloadItem bookEntry) {
        if (!selected.contains(bookEntry)) {
            if (selected.size() == 0) {
                try {
                    if (activity != null && !activity.isFinishing())
                        actionCallback = activity.startSupportActionMode(new ContextMenuCallback());
                } catch (Throwable e) {
                    AppSettings.showToast(R.string.s063);
                }
            }
            selected.add(bookEntry);
            // Sorting after every change keeps selected.get(0) fixed for the edit and reopen
            // actions and keeps the signature in BookAdapter.refreshItems independent of tap
            // order.
            Collections.sort(selected);
            updateSelectionCount();
        } else {
            selected.remove(bookEntry);
            Collections.sort(selected);
            if (selected.size() == 0) {
                clearSelection();
            } else {
                updateSelectionCount();
            }
        }
    }

    /**
     * Redraws the drawer's window list; it is synchronized with refreshList on the class lock.
     */
    static synchronized void notifyWindows() {
        if (windowAdapter != null)
            windowAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes only the visible tab; a page whose fragment is not built yet is skipped.
     */
    static synchronized void refreshList() {
        if (fragments[fullMode] != null)
            fragments[fullMode].adapter.refreshItems();
    }

    /**
     * Saves the current page in the list of the given type. An entry with the same URL is removed
     * and deleted from the database first. If there is none and the list has more than 511
     * entries, the entry at index 511 is dropped: with 600 entries, the 512th goes. The new entry
     * takes its title from the WebView's current history item, so nothing is built without one.
     * The address suggestions are then rebuilt.
     */
    static void bookmarkCurrent(int type) {
        // Nothing is saved in list mode, where currentUrl is empty.
        if (currentUrl.length() == 0)
            return;
        DownloadItem bookEntry = BookList.findBook(type, currentUrl);
        if (bookEntry == null){
            ArrayList<DownloadItem> eList = BookList.getBooksOfType(type);
            if (eList.size() > 511)
                bookEntry = eList.get(511);
        }
        if (bookEntry != null) {
            BookList.removeBook(bookEntry);
            Database.startBookDelete(bookEntry);
        }
        if (webView != null) {
            WebHistoryItem historyItem = webView.copyBackForwardList().getCurrentItem();
            if (historyItem != null) {
                new DownloadItem(type, currentUrl, titleOf(historyItem));
            }
        }
        refreshHostAdapter();
    }

    public static void closeActivity() {
        if (activity != null) {
            if (!activity.isFinishing())
                activity.finish();
        }
    }

    /**
     * Back is handled in priority order: leave selection mode, close an open drawer, go back in
     * page history, close the window or finish, and finally the default behavior.
     */
    @Override
    public void onBackPressed() {
        if (selected.size() != 0) {
            clearSelection();
            refreshList();
        } else {
            if (drawerRight != null && drawerLayout.isDrawerOpen(drawerRight)) {
                drawerLayout.closeDrawer(drawerRight);
            } else if (webView != null && webView.canGoBack()) {
                goBackPage();
            } else if (currentUrl.length() != 0) {
                // Closes only this window when modeWeb is 1 or there are at least three windows;
                // for example, with windows = [placeholder, one page] and modeWeb 0 the activity
                // finishes instead.
                if (modeWeb == 1 || windows.size() >= 3)
                    closeWindow();
                else {
                    finish();
                }
            } else {
                try {
                    super.onBackPressed();
                } catch (Throwable e) {
                    // empty
                }
            }
        }
    }

    /**
     * Passes rotation and size changes to the drawer toggle so its icon state stays correct.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerLayout != null && drawerToggle != null) {
            try {
                drawerToggle.onConfigurationChanged(newConfig);
            } catch (Throwable e) {
                // empty
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills the shared application context when no other screen has set it, because
        // AppSettings calls below depend on it.
        if (AppSettings.appContext == null)
            AppSettings.appContext = getApplicationContext();
        Pref.loadColorTheme();
        // The theme must be chosen before super.onCreate and setContentView to apply; themeMode
        // records it for the check in onResume.
        setTheme((themeMode = Pref.colorTheme) == 0 ? R.style.ThemeLight : R.style.ThemeBlack);
        // If creation or inflation throws, the activity finishes at once and none of the static
        // fields below are set.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web);
        } catch (Throwable e) {
            finish();
            return;
        }
        // Loads settings on first use, such as when this activity is the first one started in the
        // process.
        if (!AppSettings.isInitialized(getApplicationContext()))
            Pref.loadSettings();
        activity = this;
        AppSettings.initActivity(activity);
        inflater = getLayoutInflater();
        int n = getResources().getInteger(R.integer.edit_maxline);
        // Integer resources can differ by configuration; 3 or 5 select phone layout, and 4 is
        // checked below for the wide side panel.
        phoneLayout = n == 3 || n == 5;
        // Both fragment slots are reset so no fragment from an earlier instance is refreshed; the
        // new fragments fill them in onCreateView.
        fragments[0] = null;
        fragments[1] = null;
        SharedPreferences preferences = AppSettings.prefs();
        // Restores the last tab and the last expanded drawer group, both saved in onPause.
        fullMode = preferences.getInt("WEB_FULL", 0);
        catsMode = preferences.getInt("WEB_CATS", 0);
        Toolbar toolbar = findViewById(R.id.brow_toolbar);
        toolbar.setPopupTheme(Pref.colorTheme == 0 ? R.style.OverlayLight : R.style.OverlayBlack);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {
            finish();
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setCustomView(R.layout.item_address);
        actionBar.setTitle("");
        View customView = actionBar.getCustomView();
        ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
        // Stretches the custom address view to the full width of the action bar.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        customView.setLayoutParams(layoutParams);
        mainLayout = findViewById(R.id.brow_main);
        pageLayout = findViewById(R.id.brow_page);
        // groupTitles is static, so it is cleared before adding, keeping exactly two titles after
        // each recreation.
        groupTitles.clear();
        groupTitles.add(AppSettings.getString(R.string.s159));
        groupTitles.add(AppSettings.getString(R.string.s121));
        // windows is static and survives recreation until onDestroy clears it; a fresh list starts
        // with an entry that has an empty URL and a title string.
        if (windows.size() == 0) {
            DownloadItem bookEntry = new DownloadItem();
            bookEntry.setUrlAndTitle("", AppSettings.getString(R.string.s160));
            windows.add(bookEntry);
        }
        // Starts in list mode; a saved bundle or the intent URL below can switch to a page.
        loadProgress = 0;
        baseUrl = "";
        currentUrl = "";
        clearDownloads();
        clearPaint = new Paint();
        progressPaint = new Paint();
        clearPaint.setColor(0);
        progressPaint.setColor(Pref.progressColor);
        try {
            // A failure while creating the bitmap or finding the view leaves progressView null, so
            // progress drawing has nothing to update.
            progressBitmap = Bitmap.createBitmap(Pref.topWindowWidth, 1, Bitmap.Config.ARGB_8888);
            progressCanvas = new Canvas(progressBitmap);
            progressView = findViewById(R.id.brow_progress);
            progressView.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Throwable e) {
            progressView = null;
        }
        bottomBar = null;
        // Only the phone layout wires the bottom bar's five selection actions to this activity's
        // onClick.
        if (phoneLayout) {
            bottomBar = findViewById(R.id.brow_bottom);
            bottomBar.findViewById(R.id.contex_remove).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_anew).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_edit).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_down).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_up).setOnClickListener(this);
            AppSettings.applyIconTint((ImageView) bottomBar.findViewById(R.id.contex_remove_icon));
            AppSettings.applyIconTint((ImageView) bottomBar.findViewById(R.id.contex_anew_icon));
            AppSettings.applyIconTint((ImageView) bottomBar.findViewById(R.id.contex_edit_icon));
            AppSettings.applyIconTint((ImageView) bottomBar.findViewById(R.id.contex_down_icon));
            AppSettings.applyIconTint((ImageView) bottomBar.findViewById(R.id.contex_up_icon));
            bottomAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom);
            bottomBar.setAnimation(bottomAnim);
            bottomShown = false;
        }
        // The address field's item, key and focus listeners each get this activity.
        linkEdit = customView.findViewById(R.id.linkEdit);
        refreshHostAdapter();
        linkEdit.setOnItemClickListener(new WebItemClickListener(this));
        linkEdit.setOnKeyListener(new WebEnterKeyListener(this));
        linkEdit.setOnFocusChangeListener(new WebFocusListener(this));
        drawerLayout = findViewById(R.id.brow_drawer);
        drawerRight = findViewById(R.id.brow_drawer_right);
        drawerList = findViewById(R.id.brow_drawer_list);
        LinearLayout footer = drawerRight.findViewById(R.id.brow_drawer_footer);
        // In the wide layout (edit_maxline 4) with the list not set to the left, the decor and
        // window list are moved from the drawer into the fixed brow_right panel, the drawer panel
        // is removed, and drawerRight becomes null.
        if (!Pref.listLeft && n == 4) {
            View decor = findViewById(R.id.brow_drawer_decor);
            drawerRight.removeView(decor);
            drawerRight.removeView(drawerList);
            drawerRight.setVisibility(View.GONE);
            drawerLayout.removeView(drawerRight);
            drawerRight = null;
            LinearLayout rec = findViewById(R.id.brow_right);
            rec.addView(decor);
            rec.addView(drawerList);
            rec.setVisibility(View.VISIBLE);
        }
        // The drawer toggle and the home-as-up button exist only when the drawer panel is kept.
        if (drawerRight != null) {
            drawerToggle = new WebDrawerToggle(this, this, drawerLayout, R.string.app_main, R.string.app_main);
            actionBar.setDisplayHomeAsUpEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
        }
        // The footer buttons appear only in phone layout inside a drawer; onCreateOptionsMenu
        // removes the home, settings and exit items in phone layout, so the footer provides them
        // there.
        if (!phoneLayout || drawerRight == null)
            footer.setVisibility(View.GONE);
        else {
            AppSettings.tintIcon((ImageView) footer.findViewById(R.id.footer_exit_icon));
            AppSettings.tintIcon((ImageView) footer.findViewById(R.id.footer_pref_icon));
            AppSettings.tintIcon((ImageView) footer.findViewById(R.id.footer_home_icon));
            RelativeLayout footerExit = footer.findViewById(R.id.footer_exit);
            RelativeLayout footerPref = footer.findViewById(R.id.footer_pref);
            RelativeLayout footerHome = footer.findViewById(R.id.footer_home);
            footerExit.setOnClickListener(this);
            footerPref.setOnClickListener(this);
            footerHome.setOnClickListener(this);
            // Removing exit and settings and then adding settings before exit places both at the
            // end of footer_layout in that order.
            if (Pref.listReverse) {
                LinearLayout parent = footer.findViewById(R.id.footer_layout);
                parent.removeView(footerExit);
                parent.removeView(footerPref);
                parent.addView(footerPref);
                parent.addView(footerExit);
            }
        }
        new DownloadItem();
        windowAdapter = new WindowListAdapter();
        pagerAdapter = new PagesAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.brow_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Opens the tab saved last time; the listener added next reacts to later tab changes.
        viewPager.setCurrentItem(fullMode);
        viewPager.setOnPageChangeListener(new WebPageChangeListener(this));
        tabLayout = findViewById(R.id.brow_tablayout);
        tabLayout.setupWithViewPager(viewPager);
        drawerList.setAdapter(windowAdapter);
        drawerList.setDividerHeight(0);
        // Child clicks, group expand and collapse, and scrolling of the window list are each
        // handled by a listener that gets this activity.
        drawerList.setOnChildClickListener(new WebChildClickListener(this));
        // catsMode -1 means no group starts expanded.
        if (catsMode != -1)
            drawerList.expandGroup(catsMode);
        drawerList.setOnGroupExpandListener(new WebGroupExpandListener(this));
        drawerList.setOnGroupCollapseListener(new WebGroupCollapseListener(this));
        drawerList.setOnScrollListener(new WebScrollListener(this));
        findViewById(R.id.brow_shadow).setVisibility(Pref.colorTheme == 0 ? View.VISIBLE : View.GONE);
        // Keeps the keyboard closed when the screen opens, even though the address field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try {
            // Favicons are stored in a private "icons" directory; onDestroy closes the database
            // again.
            WebIconDatabase.getInstance().open(getDir("icons", Context.MODE_PRIVATE).getPath());
        } catch (Throwable e) {
            // empty
        }
        // After recreation, the saved URL and modes are restored and the page is loaded again; on
        // a fresh start the launching intent goes through the same path as a new intent.
        if (savedInstanceState != null) {
            currentUrl = savedInstanceState.getString("mUrl");
            baseUrl = savedInstanceState.getString("bUrl");
            modeWeb = savedInstanceState.getInt("ModeWeb");
            modeEdit = savedInstanceState.getInt("ModeEdit");
            navigate(currentUrl);
        } else
            onNewIntent(getIntent());
    }

    /**
     * Chooses the menu by mode: the browser menu in list mode and the webpage menu when a page is
     * shown. Any exception returns false, so no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // In list mode with phone layout, home, settings and exit are removed because the
            // drawer footer provides them.
            if (currentUrl.length() == 0) {
                getMenuInflater().inflate(R.menu.browser, menu);
                if (phoneLayout) {
                    menu.removeItem(R.id.menu_home);
                    menu.removeItem(R.id.menu_pref);
                    menu.removeItem(R.id.menu_exit);
                }
            } else {
                getMenuInflater().inflate(R.menu.webpage, menu);
                // Keeps exactly one of stop and reload: while loading (for example at 40) stop
                // stays, and at 100 reload stays.
                menu.removeItem(loadProgress == 100 ? R.id.menu_stop : R.id.menu_anew);
                // The auto item is shown only after at least one download was found on the page.
                menu.findItem(R.id.menu_auto).setVisible(downloads.size() != 0);
            }
            AppSettings.tintMenu(menu);
            // The share submenu is filled 550 ms later by MenuPopulateRunnable instead of during
            // menu creation.
            if (menu.findItem(R.id.menu_over) != null) {
                if (menu.findItem(R.id.menu_over).getSubMenu() != null) {
                    AppSettings.tintSubMenu(menu.findItem(R.id.menu_over).getSubMenu());
                    SubMenu subMenu = menu.findItem(R.id.menu_over).getSubMenu().findItem(R.id.menu_share).getSubMenu();
                    new Handler().postDelayed(new MenuPopulateRunnable(this, subMenu), 550);
                }
            }
        } catch(Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * Detaches the page view and empties the static window list, so the next onCreate starts with
     * a single placeholder window.
     */
    @Override
    protected void onDestroy() {
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
            pageLayout.removeAllViews();
            webView = null;
        }
        windows.clear();
        try {
            WebIconDatabase.getInstance().close();
        } catch (Throwable e) {
            // empty
        }
        try {
            super.onDestroy();
        } catch (Throwable e) {
            // empty
        }
    }

    /**
     * In drawer layouts, the hardware menu key toggles the window drawer and the event is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (drawerRight != null && keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(drawerRight))
                drawerLayout.closeDrawer(drawerRight);
            else
                drawerLayout.openDrawer(drawerRight);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A long press on back finishes the screen without walking back through the page history.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Reads the modes and the URL from an intent, whether new or passed from onCreate, and loads
     * the URL when it differs from the page shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each mode resets to 0 first, so an intent without the extra or one that throws does not
        // keep the previous value.
        modeWeb = 0;
        try {
            modeWeb = intent.getIntExtra("ModeWeb", 0);
        } catch (Throwable e) {
            // empty
        }
        modeEdit = 0;
        try {
            modeEdit = intent.getIntExtra("ModeEdit", 0);
        } catch (Throwable e) {
            // empty
        }
        // The URL comes from the intent data, or otherwise from shared text in EXTRA_TEXT.
        String url = null;
        try {
            url = intent.getDataString();
            if (url == null) {
                url = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        } catch (Throwable e) {
            // empty
        }
        // Keeps the URL shown before this intent to compare with the new one below.
        String link = currentUrl.substring(0);
        // A new URL detaches the current view so loadUrl builds a fresh WebView instead of reusing
        // the old one.
        if (url != null) {
            currentUrl = url.trim();
            currentUrl = AppSettings.normalizeUrl(currentUrl);
            pageLayout.removeAllViews();
            webView = null;
        }
        // Navigates when nothing was shown before or the URL changed; with an empty currentUrl,
        // navigate only updates visibility.
        if (link.length() == 0 || link.compareTo(currentUrl) != 0)
            navigate(currentUrl);
    }

    /**
     * Handles toolbar items. Share targets use negative ids; the other items close the drawer
     * before they run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button expands the window group before the toggle opens the drawer.
        if (id == android.R.id.home) {
            if (drawerRight != null && !drawerLayout.isDrawerOpen(drawerRight))
                drawerList.expandGroup(0);
        }
        // When the toggle consumes the item (the home button), the drawer opens or closes and
        // nothing else runs.
        if (drawerRight != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (drawerRight != null && drawerLayout.isDrawerOpen(drawerRight))
            drawerLayout.closeDrawer(drawerRight);
        if (id < 0) {
            // Maps negative ids back to share target indexes: id -1 is index 0 and id -2 is index
            // 1. The current URL is sent as EXTRA_TEXT straight to that app's activity.
            int index = -id - 1;
            if (currentUrl.length() != 0) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_SEND).setType("*/*")
                            .setClassName(shareTargets.get(index).packageName, shareTargets.get(index).className)
                            .putExtra(Intent.EXTRA_TEXT, currentUrl));
                } catch (Throwable e) {
                    AppSettings.showToast(R.string.s063);
                }
            }
            return false;
        }
        switch (id) {
            case R.id.menu_close: {
                closeWindow();
                break;
            }
            case R.id.menu_back: {
                // Same rule as onBackPressed: step back within this window when modeWeb is 1 or
                // there are at least three windows, otherwise finish.
                if (modeWeb == 1 || windows.size() >= 3)
                    goBackPage();
                else
                    finish();
                break;
            }
            case R.id.menu_forward: {
                // Looks one entry past the current history index; the null check covers a missing
                // view or a missing forward entry.
                WebHistoryItem historyItem = (webView == null) ? null : webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() + 1);
                if (historyItem != null) {
                    try {
                        currentUrl = historyItem.getUrl();
                        linkEdit.setText("");
                        linkEdit.setHint(titleOf(historyItem));
                        webView.goForward();
                        webView.requestFocus();
                    } catch (Throwable e) {
                        // empty
                    }
                }
                break;
            }
            case R.id.menu_anew: {
                // Reloads whatever the address field holds; if it is empty, navigate falls back to
                // the current history item's URL.
                navigate(linkEdit.getText().toString().trim());
                break;
            }
            case R.id.menu_stop: {
                if (webView != null) {
                    webView.stopLoading();
                }
                break;
            }
            // Sends the newest found download to the editor screen: the scan keeps the entry with
            // the largest createdAt, and the first one wins a tie.
            case R.id.menu_auto: {
                if (downloads.size() == 0)
                    break;
                DownloadItem2 bookEntry = downloads.get(0);
                for (int i = 1; i < downloads.size(); i++) {
                    if (downloads.get(i).createdAt > bookEntry.createdAt)
                        bookEntry = downloads.get(i);
                }
                // The editor receives the URL as EXTRA_TEXT, the file name, errorMessage under
                // "Backup" and redirectUrl under "Cookie".
                Intent intent = new Intent(AppSettings.appContext, AEditor.class);
                intent.putExtra(Intent.EXTRA_TEXT, bookEntry.url);
                intent.putExtra("com.android.extra.filename", bookEntry.fileName);
                intent.putExtra("Backup", bookEntry.errorMessage);
                intent.putExtra("Cookie", bookEntry.redirectUrl);
                AppSettings.launch(intent);
                break;
            }
            case R.id.menu_book: {
                // Saves the current page into the type 0 list.
                bookmarkCurrent(0);
                AppSettings.showLongToast(R.string.s073);
                break;
            }
            case R.id.menu_open: {
                if (currentUrl.length() != 0) {
                    // Hands the current page to whatever outside app handles ACTION_VIEW for its
                    // URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                    AppSettings.launch(intent);
                    break;
                }
                break;
            }
            case R.id.menu_pref: {
                Intent intent = new Intent(AppSettings.appContext, Pref.class);
                AppSettings.launch(intent);
                break;
            }
            case R.id.menu_exit: {
                // Finishing is posted 50 ms later, as in the footer exit button.
                new Handler().postDelayed(new WebFinishRunnable(this), 50);
                break;
            }
            case R.id.menu_home: {
                Intent intent = new Intent(AppSettings.appContext, Main.class);
                AppSettings.launch(intent);
                break;
            }
            default: {}
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops page work, saves the tab and drawer group, closes any dialog, stops the refresh loop
     * and starts a database update of the entries.
     */
    @Override
    protected void onPause() {
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.onPause();
            } catch (Throwable e) {
                // empty
            }
        }
        // commit writes the two keys synchronously before the screen goes to the background.
        AppSettings.editPrefs().putInt("WEB_FULL", fullMode).putInt("WEB_CATS", catsMode).commit();
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                // empty
            }
        }
        dialog = null;
        // Cancelling and clearing running both end RefreshTask's loop, so no ticks reach the UI
        // while paused.
        if (loadTask != null)
            loadTask.cancel(true);
        running = false;
        Database.startBookUpdate();
        try {
            super.onPause();
        } catch (Throwable e) {
            // empty
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerLayout != null && drawerToggle != null) {
            try {
                drawerToggle.syncState();
            } catch (Throwable e) {
                // empty
            }
        }
    }

    /**
     * Recreates on a theme change; otherwise it marks the lists ready, clears the selection,
     * resumes the page and starts a new refresh loop.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Throwable e) {
            finish();
            return;
        }
        // Settings are loaded here too, because this screen can resume without passing through
        // onCreate.
        if (!AppSettings.isInitialized(getApplicationContext()))
            Pref.loadSettings();
        // A theme changed elsewhere makes this activity recreate itself without animation, since the
        // theme is only applied in onCreate.
        if (themeMode != Pref.colorTheme) {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            recreate();
            return;
        }
        // ready true makes the first refresh tick rebuild both lists instead of waiting for
        // tickCount.
        ready = true;
        running = true;
        // Any selection from before the pause is dropped.
        clearSelection();
        notifyWindows();
        if (webView != null) {
            webView.requestFocus();
            webView.onResume();
        }
        try {
            // Each resume starts its own RefreshTask on the shared thread pool; if it cannot
            // start, the activity finishes.
            loadTask = new RefreshTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null, null});
        } catch (Throwable e) {
            loadTask = null;
            finish();
        }
    }

    /**
     * Saves the fields that onCreate reads back: currentUrl, baseUrl and both modes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mUrl", currentUrl);
        outState.putString("bUrl", baseUrl);
        outState.putInt("ModeWeb", modeWeb);
        outState.putInt("ModeEdit", modeEdit);
    }

    /**
     * Loads a URL that navigate already normalized, or a saved entry URL passed in directly. The
     * previous page becomes baseUrl, and the WebView is created and attached if none is shown. If
     * creating the view throws, the method returns before updateVisibility, so the screen mode
     * stays as it was.
     */
    static void loadUrl(String url) {
        baseUrl = currentUrl.length() != 0 ? currentUrl : url;
        baseUrl = baseUrl.substring(0);
        currentUrl = url.substring(0);
        if (webView == null) {
            try {
                pageLayout.addView((webView = createWebView()));
            } catch (Throwable e) {
                webView = null;
                return;
            }
        }
        WebSettings settings = webView.getSettings();
        // Settings are applied again on every load, so a switch changed in the drawer takes effect
        // at the next navigation.
        settings.setUserAgentString(Pref.browserDesktop ? AppSettings.userAgents()[2] : AppSettings.defaultUserAgent());
        settings.setLoadsImagesAutomatically(Pref.browserImage);
        try {
            settings.setJavaScriptEnabled(Pref.browserJava);
        } catch (Throwable e) {
            // empty
        }
        if (webView != null) {
            try {
                webView.loadUrl(url);
                webView.requestFocus();
            } catch (Throwable e) {
                // empty
            }
        }
        // currentUrl is non-empty by now, so updateVisibility shows the page and hides the lists.
        updateVisibility();
    }

    static void navigate(String query) {
        if (query.length() == 0 && webView != null) {
            WebHistoryItem historyItem = webView.copyBackForwardList().getCurrentItem();
            if (historyItem != null)
                query = historyItem.getUrl();
        }
        // Non-URL text is percent-encoded with Uri.encode before it is put into the search query.
        if (query.length() != 0 && !AppSettings.isUrl(query))
            query = "https://www.google.com/search?q=" + Uri.encode(query);
        if (query.length() != 0 && !query.contains("://"))
            query = "http://" + query;
        if (query.length() != 0)
            loadUrl(query);
        else
            updateVisibility();
    }

    /**
     * Makes the screen match currentUrl: an empty URL shows the tabbed lists and drops the current
     * page, and a non-empty URL shows the page container.
     */
    static void updateVisibility() {
        if (!activity.isFinishing()) {
            try {
                activity.supportInvalidateOptionsMenu();
            } catch (Throwable e) {
                // empty
            }
        }
        // List mode sets modeWeb to 1, so back and menu_back later close windows instead of
        // finishing.
        if (currentUrl.length() == 0) {
            modeWeb = 1;
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            pageLayout.removeAllViews();
            // The dropped WebView is stopped and paused first; windows can still hold it as that
            // window's webView.
            if (webView != null) {
                try {
                    webView.stopLoading();
                    webView.onPause();
                    webView = null;
                    notifyWindows();
                    new DownloadItem();
                } catch (Throwable e) {
                    // empty
                }
            }
            // Hides the keyboard and resets the address field for list mode.
            updateAddressBar(false);
        } else {
            // Page mode only swaps visibility; the WebView itself was attached by loadUrl or
            // removeWindow.
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the address suggestions from BookList.getHostNames; bookmarkCurrent and onCreate
     * call it after the entries change.
     */
    static void refreshHostAdapter() {
        linkEdit.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_host, R.id.dropdown_text, BookList.getHostNames()));
    }

    /**
     * false leaves editing: it hides the keyboard and shows the page title as a hint over empty
     * text, or the raw URL with a default hint when there is no history item. true starts editing:
     * it shows the keyboard, puts the URL in the field and selects all of it so typing replaces
     * it.
     */
    static void updateAddressBar(boolean edit) {
        try {
            if (!edit) {
                ((InputMethodManager) AppSettings.appContext.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(linkEdit.getWindowToken(), 0);
                WebHistoryItem currentItem = webView == null ? null : webView.copyBackForwardList().getCurrentItem();
                if (currentItem != null) {
                    linkEdit.setText("");
                    linkEdit.setHint(titleOf(currentItem));
                } else {
                    linkEdit.setText(currentUrl);
                    linkEdit.setHint(AppSettings.getString(R.string.s150));
                }
            } else {
                ((InputMethodManager) AppSettings.appContext.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(linkEdit, 0);
                linkEdit.setHint(AppSettings.getString(R.string.s150));
                linkEdit.setText(currentUrl);
                linkEdit.selectAll();
            }
        } catch (Throwable e) {
            // empty
        }
    }

    /**
     * Goes back one page in this window and shows that page's title in the address field. With no
     * earlier entry, the whole window is closed instead.
     */
    private static void goBackPage() {
        // Looks one entry before the current history index; at index 0 there is no entry, and the
        // method falls through to closeWindow.
        WebHistoryItem historyItem = webView == null ? null : webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1);
        if (historyItem != null) {
            try {
                webView.goBack();
                webView.requestFocus();
                linkEdit.setText("");
                linkEdit.setHint(titleOf(historyItem));
                currentUrl = historyItem.getUrl();
            } catch (Throwable e) {
                // empty
            }
        } else
            closeWindow();
    }

    /**
     * Clearing currentUrl first lets removeWindow replace it with a neighbor window's URL; if no
     * neighbor is chosen, updateVisibility then finds it empty and shows the lists.
     */
    static void closeWindow() {
        currentUrl = "";
        removeWindow(null);
        updateVisibility();
    }

    /**
     * Removes a window from windows. With null, it finds the window whose webView is the current
     * view and first moves to a neighbor when there is one. A given entry is removed directly,
     * without switching views.
     */
    private static void removeWindow(DownloadItem bookEntry) {
        if (bookEntry == null) {
            for (DownloadItem item : windows) {
                if (item.webView == null || item.webView != webView)
                    continue;
                int index = windows.indexOf(item);
                // b1 means the window sits strictly between the first and the last entry, and the
                // next one is shown; b2 means it is the last entry at index 2 or higher, and the
                // previous one is shown. With four windows, index 1 shows index 2 and index 3
                // shows index 2. With two windows, index 1 matches neither, so nothing is
                // switched.
                boolean b1 = index >= 1 && index <= windows.size() - 2;
                boolean b2 = index >= 2 && index == windows.size() - 1;
                if (b1 || b2) {
                    pageLayout.removeAllViews();
                    if (webView != null) {
                        try {
                            webView.stopLoading();
                            webView.onPause();
                        } catch (Throwable e) {
                            // empty
                        }
                    }
                    // The neighbor's URL and view become current before the closed entry is
                    // removed.
                    bookEntry = windows.get(index + (b1 ? 1 : -1));
                    currentUrl = bookEntry.url.substring(0);
                    webView = bookEntry.webView;
                    // The neighbor's view is attached only when it exists and is not already in
                    // pageLayout; its history title then replaces the address field text.
                    if (webView != null && pageLayout.indexOfChild(webView) == -1) {
                        try {
                            baseUrl = currentUrl.substring(0);
                            pageLayout.addView(webView);
                            webView.requestFocus();
                            webView.onResume();
                            WebHistoryItem historyItem = webView.copyBackForwardList().getCurrentItem();
                            if (historyItem != null) {
                                linkEdit.setText("");
                                linkEdit.setHint(titleOf(historyItem));
                            }
                        } catch (Throwable e) {
                            // empty
                        }
                    }
                }
                // bookEntry now points at the window being closed, and it is removed after the
                // loop.
                bookEntry = item;
                break;
            }
        }
        if (bookEntry != null) {
            windows.remove(bookEntry);
            notifyWindows();
        }
    }

    /**
     * Builds a full-size, focusable WebView with storage, caching, multiple windows and zoom
     * turned on. Its clients and listeners are all bound to this new view.
     */
    static WebView createWebView() {
        WebView newView = new WebView(activity);
        newView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newView.requestFocus(View.FOCUS_DOWN);
        newView.setFocusable(true);
        newView.setFocusableInTouchMode(true);
        newView.setDrawingCacheEnabled(false);
        newView.setWillNotCacheDrawing(true);
        newView.setScrollbarFadingEnabled(true);
        newView.setSaveEnabled(true);
        // On API 22 and lower, the animation and drawing caches are also turned off; these calls
        // are deprecated on newer versions.
        if (Build.VERSION.SDK_INT <= 22) {
            newView.setAnimationCacheEnabled(false);
            newView.setAlwaysDrawnWithCacheEnabled(false);
        }
        // Third-party cookies are allowed per view only from API 21, the first level that has this
        // method.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(newView, true);
        }
        WebSettings settings = newView.getSettings();
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        // From API 16, pages loaded from file URLs may not read other files or other origins,
        // while file access in general stays on.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Zoom works by gesture because the built-in controls are on but their on-screen buttons
        // are hidden.
        try {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        } catch (Throwable e) {
            // empty
        }
        try {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Throwable e) {
            // empty
        }
        // The clients, long-press, touch and download handlers each get a reference to the view
        // they serve.
        newView.setWebChromeClient(new WebViewChromeClient(newView));
        newView.setWebViewClient(new WebClient(newView));
        newView.setLongClickable(true);
        newView.setOnLongClickListener(new WebLongClickListener(newView));
        newView.setOnTouchListener(new WebTouchListener());
        newView.setDownloadListener(new WebDownloadListener(newView));
        return newView;
    }

    /**
     * Returns the page title, or AppSettings.hashName of the URL when the title is null or empty,
     * or "" when both title and URL are missing.
     */
    static String titleOf(WebHistoryItem historyItem) {
        String title = historyItem.getTitle();
        if (title == null)
            title = "";
        if (title.length() == 0 && historyItem.getUrl() != null)
            title = AppSettings.hashName(historyItem.getUrl());
        return title;
    }

    /**
     * Finds an entry's favicon in this order: the bitmap already on the entry, then iconCache by
     * hashed URL, then a file of that name in the cache directory. The file is read by a
     * background thread, so the default icon shows until a later bind.
     */
    static void updateIcon(ImageView view, DownloadItem bookItem) {
        // Recycled bitmaps cannot be drawn, so they are dropped both from the entry and from the
        // cache.
        if (bookItem.icon != null && bookItem.icon.isRecycled())
            bookItem.icon = null;
        if (bookItem.icon == null && bookItem.url.length() != 0) {
            String name = AppSettings.hashName(bookItem.url);
            bookItem.icon = iconCache.get(name);
            if (bookItem.icon != null && bookItem.icon.isRecycled()) {
                iconCache.put(name, null);
                bookItem.icon = null;
            }
            if (bookItem.icon == null) {
                File file = new File(AppSettings.appContext.getCacheDir(), name);
                // A cache file is read only when the entry's checked flag is false.
                if (file.exists() && !bookItem.checked)
                    new BitmapLoadThread(bookItem, file, name).start();
            }
        }
        // Errors from setting the image are swallowed so one bad bitmap does not break binding the
        // row.
        try {
            if (bookItem.icon == null)
                view.setImageResource(R.drawable.menu_brow_blue);
            else
                view.setImageBitmap(bookItem.icon);
        } catch (Throwable e) {
            // empty
        }
    }

    /**
     * Resets every found download before emptying the list.
     */
    static void clearDownloads() {
        for (DownloadItem2 bookEntry : downloads) {
            bookEntry.resetState();
        }
        downloads.clear();
    }

    /**
     * Loads the first selected entry again in a WebView that is never added to a layout. Its
     * clients get the entry and downloads are ignored. With an empty selection it only leaves
     * selection mode.
     */
    static void reopenSelected() {
        if (selected.size() < 1) {
            clearSelection();
            return;
        }
        DownloadItem bookEntry = selected.get(0);
        WebView wv = new WebView(activity);
        wv.setDownloadListener(new WebEmptyDownloadListener());
        wv.setWebChromeClient(new WebIconChromeClient(bookEntry));
        wv.setWebViewClient(new WebPageViewClient(wv, bookEntry));
        wv.loadUrl(bookEntry.url);
    }

    /**
     * Builds and shows one dialog by id: 1 asks for HTTP credentials, 2 edits or adds an entry, 3
     * offers actions for pendingText, and 4 asks about an SSL error. It returns early when the
     * activity is finishing or when dialogs 2 and 3 have nothing to show.
     */
    static void openDialog(int id) {
        if (activity == null || activity.isFinishing())
            return;
        // All four dialogs share one layout; each case shows and wires only the views it needs.
        View dia = inflater.inflate(R.layout.activity_dialog, null);
        TextView dialTitle = (TextView) dia.findViewById(R.id.dialog_title);
        Button canc = (Button) dia.findViewById(R.id.dialog_canc);
        Button okay = (Button) dia.findViewById(R.id.dialog_okay);
        AppSettings.setButtonText(canc, R.string.s017);
        AppSettings.setButtonText(okay, R.string.s016);
        AppSettings.setButtonEnabled(canc, true);
        final EditText edit1 = (EditText) dia.findViewById(R.id.dialog_edit1);
        final EditText edit2 = (EditText) dia.findViewById(R.id.dialog_edit2);
        // Ids 1 and 2 use both text fields; okay starts disabled, and each field's watcher gets
        // okay and the other field. The other ids enable okay at once.
        switch (id) {
            case 1:
            case 2: {
                edit1.setOnKeyListener(new AppSettings.DialogKeyListener());
                edit2.setOnKeyListener(new AppSettings.DialogKeyListener());
                edit1.setVisibility(View.VISIBLE);
                edit2.setVisibility(View.VISIBLE);
                edit1.addTextChangedListener(new ButtonEnableWatcher(okay, edit2));
                edit2.addTextChangedListener(new ButtonEnableWatcher2(okay, edit1));
                AppSettings.setButtonEnabled(okay, false);
                break;
            }
            default: {
                AppSettings.setButtonEnabled(okay, true);
                break;
            }
        }
        switch(id) {
            case 1: {
                dialTitle.setText(R.string.s705);
                dialTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                edit1.setHint(R.string.s706);
                edit2.setHint(R.string.s707);
                canc.setOnClickListener(new WebAuthCancelClickListener());
                okay.setOnClickListener(new WebAuthProceedClickListener(edit1, edit2));
                break;
            }
            case 2: {
                // Returns before any dialog is built, so the previous dialog field is left as it
                // was.
                if (editItem == null && pendingText == null)
                    return;
                dialTitle.setText(R.string.s000);
                dialTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                // Editing an existing entry and adding one from pendingText use different okay
                // labels; the fields start filled from the entry or from the text and its display
                // name.
                AppSettings.setButtonText(okay, editItem != null ? R.string.s013 : R.string.s012);
                edit1.setText(editItem != null ? editItem.title : AppSettings.displayName(pendingText));
                edit2.setText(editItem != null ? editItem.url : pendingText);
                edit1.setSelection(edit1.length());
                edit2.setSelection(edit2.length());
                canc.setOnClickListener(new WebDismissClickListener());
                okay.setOnClickListener(new WebSubmitClickListener(edit1, edit2));
                break;
            }
            case 3: {
                String text = pendingText;
                if (text == null || text.length() == 0)
                    return;
                // The raw text becomes the title, and cancel, okay and the extra load button open
                // a new window, bookmark, or launch the editor.
                dialTitle.setText(pendingText);
                AppSettings.setButtonText(canc, R.string.s160);
                AppSettings.setButtonText(okay, R.string.s158);
                AppSettings.setButtonEnabled(okay, true);
                Button load = (Button) dia.findViewById(R.id.dialog_load);
                AppSettings.setButtonText(load, R.string.s014);
                AppSettings.setButtonEnabled(load, true);
                load.setVisibility(View.VISIBLE);
                canc.setOnClickListener(new WebNewWindowClickListener());
                okay.setOnClickListener(new WebBookmarkClickListener());
                load.setOnClickListener(new EditorLaunchClickListener());
                break;
            }
            case 4: {
                AppSettings.setButtonEnabled(okay, true);
                dialTitle.setText(R.string.s720);
                String text;
                int r;
                // Maps the primary SSL error to its message line; an unknown code adds no line.
                // For SSL_EXPIRED the text is s722, a newline, then the shared s727 line.
                switch (sslError.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        r = R.string.s724;
                        break;
                    case SslError.SSL_EXPIRED:
                        r = R.string.s722;
                        break;
                    case SslError.SSL_IDMISMATCH:
                        r = R.string.s723;
                        break;
                    case SslError.SSL_UNTRUSTED:
                        r = R.string.s725;
                        break;
                    case SslError.SSL_DATE_INVALID:
                        r = R.string.s721;
                        break;
                    case SslError.SSL_INVALID:
                        r = R.string.s726;
                        break;
                    default:
                        r = 0;
                        break;
                }
                TextView mess = (TextView) dia.findViewById(R.id.dialog_mess);
                mess.setVisibility(View.VISIBLE);
                text = r == 0 ? "" : AppSettings.getString(r) + "\n";
                text += AppSettings.getString(R.string.s727);
                mess.setText(text);
                canc.setOnClickListener(new WebSslCancelClickListener());
                okay.setOnClickListener(new WebSslProceedClickListener());
                break;
            }
        }
        // A build or show failure leaves dialog null, so dismissDialog and onPause have nothing to
        // close.
        try {
            dialog = AppSettings.buildDialog(activity, dia);
            AppSettings.showDialog(dialog);
        } catch (Throwable e) {
            dialog = null;
        }
    }

    /**
     * The show* helpers store their state in the static fields first, because openDialog and its
     * listeners read it from there.
     */
    static void showEditDialog(int id, DownloadItem item) {
        editItem = item;
        openDialog(id);
    }

    static void showTextDialog(int id, String text) {
        pendingText = text;
        openDialog(id);
    }

    static void showAuthDialog(int id, String host, HttpAuthHandler handler) {
        authHost = host;
        authHandler = handler;
        openDialog(id);
    }

    static void showSslDialog(int id, SslError error, SslErrorHandler handler) {
        sslError = error;
        sslHandler = handler;
        openDialog(id);
    }

    static void onWindowChanged(DownloadItem item) {
    }

    /**
     * Supplies the two list tabs; position equals the BookList type each page shows.
     */
    private class PagesAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public PagesAdapter(androidx.fragment.app.FragmentManager mgr) {
            super (mgr);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the tab name in upper case plus the entry count when non-zero, for
            // example "NAME (5)"; RefreshTask calls it again on each refresh to update the counts.
            int count = BookList.getBooksOfType(position).size();
            String t = AppSettings.getString(position == 0 ? R.string.s156 : R.string.s157).toUpperCase();
            if (count != 0)
                t += " (" + count + ")";
            return t;
        }

        @Override
        public Fragment getItem(int position) {
            PageFragment pageFragment = new PageFragment();
            Bundle b = new Bundle();
            // The key must match the one PageFragment reads in onCreate(); the fragment registers itself
            // under this position.
            b.putInt("  |  ", position);
            pageFragment.setArguments(b);
            return pageFragment;
        }

        @Override
        public int getCount() {
            // Always two pages, matching the two fragment slots and list types.
            return 2;
        }
    }

    /**
     * One list row. The view's tag points at the holder so BookAdapter.refreshItems can rebind
     * visible rows from their views. Taps on the row and on its select box both come back here.
     */
    private static class BookHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameView;
        public TextView linkView;
        public RelativeLayout selectBox;
        public CheckBox checkBox;
        public ImageView iconView;
        public ImageView dotsView;
        public DownloadItem bookEntry;
        public View itemView;
        /**
         * Shared flag that WindowListAdapter uses: false while switches are synced from settings,
         * true for real clicks, which then save to preferences.
         */
        public static boolean saveChecks = true;

        public BookHolder(View v) {
            super(v);
            itemView = v;
            v.setTag(this);
            ((RelativeLayout) v.findViewById(R.id.bookSelector)).setOnClickListener(this);
            ((RelativeLayout) v.findViewById(R.id.bookSelector)).setOnLongClickListener(this);
            iconView = v.findViewById(R.id.book_icon);
            linkView = v.findViewById(R.id.book_link);
            nameView = v.findViewById(R.id.book_name);
            selectBox = v.findViewById(R.id.relativeView01);
            selectBox.setOnClickListener(this);
            selectBox.setOnLongClickListener(this);
            checkBox = v.findViewById(R.id.book_check);
            dotsView = v.findViewById(R.id.relativeView01_dots);
            AppSettings.tintIcon(dotsView);
        }

        /**
         * Light theme with a checkbox shows the checkbox only in selection mode, checked for
         * selected entries; other themes mark selection with the activated state. The menu dots
         * are visible only outside selection mode.
         */
        public void bind(DownloadItem bookEntry) {
            this.bookEntry = bookEntry;
            AppSettings.setTextStyle(linkView, Pref.textStyle);
            AppSettings.setTextStyle(nameView, Pref.textStyle);
            if (Pref.colorTheme == 0 && checkBox != null) {
                if (selected.size() == 0)
                    checkBox.setVisibility(View.GONE);
                else {
                    checkBox.setChecked(selected.contains(bookEntry));
                    checkBox.setVisibility(View.VISIBLE);
                }
            } else
                itemView.setActivated(selected.contains(bookEntry));
            dotsView.setVisibility(selected.size() == 0 ? View.VISIBLE : View.GONE);
            AppSettings.setTextSafe(nameView, bookEntry.title);
            AppSettings.setTextSafe(linkView, bookEntry.url);
            Web.updateIcon(iconView, bookEntry);
        }

        /**
         * A tap on the row opens the entry when nothing is selected and toggles it otherwise; a
         * tap on the select box always toggles.
         */
        @Override
        public void onClick(View v) {
            if (bookEntry == null)
                return;
            if (v.getId() != R.id.relativeView01) {
                if (selected.size() == 0) {
                    loadUrl(bookEntry.url);
                } else {
                    toggleSelection(bookEntry);
                }
                refreshList();
                return;
            }
            toggleSelection(bookEntry);
            refreshList();
        }

        /**
         * A long press always toggles selection, and returning true keeps a normal click from
         * following.
         */
        @Override
        public boolean onLongClick(View v) {
            if (bookEntry == null)
                return true;
            toggleSelection(bookEntry);
            refreshList();
            return true;
        }

    }

    /**
     * One share app; id is its negative menu item id.
     */
    static class ShareTarget {
        public String packageName;
        public String className;
        public CharSequence label;
        public Drawable icon;
        public int id;

        private ShareTarget() {}
    }

    /**
     * Background ticker: it waits 50 ms, then publishes a progress tick about every 100 ms until
     * running is false, the task is cancelled or the sleep is interrupted.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            AppSettings.pause(50);
            while (running) {
                try {
                    this.publishProgress();
                } catch (Throwable e) {
                    // empty
                }
                if (isCancelled())
                    break;
                try { Thread.sleep(100); } catch (InterruptedException ex) { break; }
            }
            return null;
        }

        /**
         * Runs on the main thread and refreshes the lists only in list mode with the visible page
         * built. With ready true every tick refreshes; otherwise tickCount counts up until it
         * passes 30. After resetLoading sets 28, ticks see 28, 29 and 30 and only count, and the
         * fourth sees 31 and refreshes, about 400 ms later.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (webView == null && fragments[fullMode] != null) {
                if (ready ||BookAdapter.tickCount > 30) {
                    // Setting ready keeps every later tick refreshing until resetLoading clears it
                    // again.
                    ready = true;
                    BookAdapter.tickCount = 0;
                    fragments[0].adapter.refreshItems();
                    fragments[1].adapter.refreshItems();
                    // Tab titles are rebuilt so their entry counts follow the lists.
                    if (pagerAdapter != null) {
                        for (int i = 0; i < pagerAdapter.getCount(); i++) {
                            try {
                                tabLayout.getTabAt(i).setText(pagerAdapter.getPageTitle(i));
                            } catch (Throwable e) {
                                // empty
                            }
                        }
                    }
                } else
                    BookAdapter.tickCount++;
            }
        }

    }

    /**
     * Adapter for one list tab, owned by a PageFragment; it rebuilds from BookList on each refresh
     * and uses a signature to choose between a full notify and an in-place rebind.
     */
    static class BookAdapter extends RecyclerView.Adapter {
        /**
         * Shared by both adapters and by RefreshTask's delay counter; it starts at 24.
         */
        public static int tickCount = 24;
        public PageFragment owner;

        private ArrayList<DownloadItem> items;
        /**
         * -1 makes the first refreshItems notify in full; it is set back to -1 for the periodic
         * forced refresh.
         */
        private long lastSignature = -1;
        private long signature = 0;
        private long index = 0;
        /**
         * Counts calls between forced full refreshes: from 0 it rises to 51, and the 52nd call
         * resets it and forces a notify.
         */
        private long pollCount = 0;

        BookAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < items.size()) {
                try {
                    ((BookHolder) holder).bind(items.get(position));
                } catch (Throwable e) {
                    // empty
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * If the layout with the checkbox fails to inflate, the layout without one is used; bind
         * checks checkBox for null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false));
            } catch (Throwable e) {
                return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_nocheck, parent, false));
            }
        }

        /**
         * Fetches this tab's entries again and computes a signature of items and selection; a
         * changed signature gives a full notifyDataSetChanged, and an equal one only rebinds the
         * visible rows.
         */
        public void refreshItems() {
            // The type comes from identity: the adapter of fragments[0] reads type 0 and any other
            // adapter reads type 1.
            items = BookList.getBooksOfType(this != fragments[0].adapter ? 1 : 0);
            index = 0;
            signature = 0;
            // Each URL hash is weighted by its running position, and the position keeps counting
            // through selected. Items with hashes a and b plus one selected entry with hash c give
            // 1*a + 2*b + 3*c, so reordering, adding or selecting changes the sum.
            for (DownloadItem bookEntry : items) {
                index++;
                signature += index * bookEntry.url.hashCode();
            }
            for (DownloadItem bookEntry : selected) {
                index++;
                signature += index * bookEntry.url.hashCode();
            }
            // force a full refresh every so often even if nothing seems to have changed
            if (pollCount <= 50) {
                pollCount++;
            } else {
                pollCount = 0;
                lastSignature = -1;
            }
            // When the signature is equal, rows are rebound in place so titles and icons update
            // without resetting the scroll position.
            if (lastSignature != signature) {
                lastSignature = signature;
                try {
                    notifyDataSetChanged();
                } catch (Throwable e) {
                    // empty
                }
            } else {
                // Only rows between the first and last visible positions are rebound; positions
                // without a view or a bound holder are skipped.
                int ind1 = owner.layoutManager.findFirstVisibleItemPosition();
                int ind2 = owner.layoutManager.findLastVisibleItemPosition();
                for (int i = ind1; i <= ind2; i++) {
                    View v = owner.layoutManager.findViewByPosition(i);
                    if (v == null) continue;
                    BookHolder holder = (BookHolder) v.getTag();
                    if (holder == null || holder.bookEntry == null) continue;
                    if (i < owner.adapter.items.size()) {
                        try {
                            holder.bind(owner.adapter.items.get(i));
                        } catch (Throwable e) {
                            // empty
                        }
                    }
                }
            }
        }

    }

    /**
     * One list tab. The page index comes from its arguments, and it stores itself in fragments so
     * refreshes can reach its adapter.
     */
    public static class PageFragment extends Fragment {

        private int pageIndex;
        public RecyclerView recycler;
        public LinearLayoutManager layoutManager;
        public BookAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_list, null);
            View shadow = view.findViewById(R.id.listshadow);
            shadow.setVisibility(Pref.colorTheme == 0 ? View.VISIBLE : View.GONE);
            recycler = view.findViewById(R.id.list);
            recycler.setHasFixedSize(true);
            adapter = new BookAdapter();
            adapter.owner = this;
            layoutManager = new LinearLayoutManager(activity);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            recycler.addOnScrollListener(new WebRecyclerScrollListener(this));
            // Registration happens on each view creation, so a rebuilt view replaces the old
            // entry.
            fragments[pageIndex] = this;
            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the same key that PagesAdapter.getItem writes; -1 is the default when it is
            // absent.
            pageIndex = getArguments().getInt("  |  ", -1);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The background is applied on every resume so a color changed in settings shows when
            // the user returns.
            recycler.setBackgroundColor(Pref.listBackground);
        }

    }

    /**
     * Cached child views of a drawer row; type says which layout the view was built from, so a
     * recycled view is reused only for the same kind of row.
     */
    private class ListHolder {
        public int type;
        public TextView title;
        public ImageView icon;
        public ImageView closeButton;
        public RelativeLayout selectFind;
        public SwitchCompat switchFind;
        public RelativeLayout selectImage;
        public SwitchCompat switchImage;
        public RelativeLayout selectJava;
        public SwitchCompat switchJava;
        public RelativeLayout selectHistory;
        public SwitchCompat switchHistory;
        public RelativeLayout selectDesktop;
        public SwitchCompat switchDesktop;
        public RelativeLayout selectTabs;
        public SwitchCompat switchTabs;
    }

    /**
     * Drawer list: group 0 has one child per open window, and group 1 has one child holding the
     * six browser setting switches. The same click handler serves window close buttons, the
     * switches and their rows.
     */
    private class WindowListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
        @Override
        public Object getChild(int groupPosition, int childrenPosition) {
            return null;
        }
        @Override
        public long getChildId(int groupPosition, int childrenPosition) {
            // Child ids are group * 10 + child, so the settings row is 10 and window 3 is 3.
            return groupPosition * 10 + childrenPosition;
        }
        /**
         * Builds a window row or the settings row; any exception gives an empty View.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View v, ViewGroup parent) {
            View view;
            try {
                switch (groupPosition) {
                    case (0): {
                        ListHolder holder;
                        // A position past the end of windows, possible while the list changes,
                        // gets an empty view.
                        if (childPosition >= windows.size())
                            return new View(activity);
                        DownloadItem bookItem = windows.get(childPosition);
                        holder = v != null ? (ListHolder) v.getTag() : null;
                        view = holder == null || holder.type != 0 ? null : v;
                        if (view == null) {
                            view = inflater.inflate(R.layout.item_webchild, null);
                            holder = new ListHolder();
                            holder.type = 0;
                            holder.title = (TextView) view.findViewById(R.id.win_title);
                            holder.icon = (ImageView) view.findViewById(R.id.win_icon);
                            holder.closeButton = (ImageView) view.findViewById(R.id.win_close);
                            holder.closeButton.setOnClickListener(this);
                            holder.closeButton.setFocusable(false);
                            AppSettings.tintIcon(holder.closeButton);
                            view.setTag(holder);
                        }
                        // The close button carries its window entry under the win_close key so
                        // onClick knows which window to remove.
                        holder.closeButton.setTag(R.id.win_close, bookItem);
                        // Row 0 is the first window, created in onCreate, and cannot be closed.
                        holder.closeButton.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
                        Web.updateIcon(holder.icon, bookItem);
                        AppSettings.setTextSafe(holder.title, bookItem.title);
                        // Highlights the title of the window whose view is currently shown.
                        AppSettings.setTextSelected(holder.title, webView == bookItem.webView);
                        return view;
                    }
                    case (1): {
                        ListHolder holder = v != null ? (ListHolder) v.getTag() : null;
                        view = holder == null || holder.type != 3 ? null : v;
                        if (view == null) {
                            view = inflater.inflate(R.layout.item_webcheck, null);
                            holder = new ListHolder();
                            holder.type = 1;
                            holder.switchFind = (SwitchCompat) view.findViewById(R.id.check_switch_w1);
                            holder.switchImage = (SwitchCompat) view.findViewById(R.id.check_switch_w2);
                            holder.switchJava = (SwitchCompat) view.findViewById(R.id.check_switch_w3);
                            holder.switchHistory = (SwitchCompat) view.findViewById(R.id.check_switch_w4);
                            holder.switchDesktop = (SwitchCompat) view.findViewById(R.id.check_switch_w5);
                            holder.switchTabs = (SwitchCompat) view.findViewById(R.id.check_switch_w6);
                            holder.switchFind.setOnClickListener(this);
                            holder.switchImage.setOnClickListener(this);
                            holder.switchJava.setOnClickListener(this);
                            holder.switchHistory.setOnClickListener(this);
                            holder.switchDesktop.setOnClickListener(this);
                            holder.switchTabs.setOnClickListener(this);
                            holder.selectFind = (RelativeLayout) view.findViewById(R.id.check_select_w1);
                            holder.selectImage = (RelativeLayout) view.findViewById(R.id.check_select_w2);
                            holder.selectJava = (RelativeLayout) view.findViewById(R.id.check_select_w3);
                            holder.selectHistory = (RelativeLayout) view.findViewById(R.id.check_select_w4);
                            holder.selectDesktop = (RelativeLayout) view.findViewById(R.id.check_select_w5);
                            holder.selectTabs = (RelativeLayout) view.findViewById(R.id.check_select_w6);
                            holder.selectFind.setOnClickListener(this);
                            holder.selectImage.setOnClickListener(this);
                            holder.selectJava.setOnClickListener(this);
                            holder.selectHistory.setOnClickListener(this);
                            holder.selectDesktop.setOnClickListener(this);
                            holder.selectTabs.setOnClickListener(this);
                            // Each setting row's tag is its switch, so a tap on the row flips that
                            // switch.
                            holder.selectFind.setTag(holder.switchFind);
                            holder.selectImage.setTag(holder.switchImage);
                            holder.selectJava.setTag(holder.switchJava);
                            holder.selectHistory.setTag(holder.switchHistory);
                            holder.selectDesktop.setTag(holder.switchDesktop);
                            holder.selectTabs.setTag(holder.switchTabs);
                            view.setTag(holder);
                        }
                        // sync the switches with the current settings without saving anything
                        BookHolder.saveChecks = false;
                        this.onClick(holder.switchFind);
                        this.onClick(holder.switchImage);
                        this.onClick(holder.switchJava);
                        this.onClick(holder.switchHistory);
                        this.onClick(holder.switchDesktop);
                        this.onClick(holder.switchTabs);
                        BookHolder.saveChecks = true;
                        return view;
                    }
                }
            } catch (Throwable e) {
                // empty
            }
            return new View(activity);
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            // The settings group always has exactly one child.
            return groupPosition == 0 ? windows.size() : 1;
        }
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }
        @Override
        public int getGroupCount() {
            return 2;
        }
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
        /**
         * Group header: its divider is hidden for the first group, and the arrow icon shows
         * whether the group is open.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
            try {
                ListHolder holder = v != null ? (ListHolder) v.getTag() : null;
                if (holder == null)
                    v = null;
                if (v == null) {
                    v = inflater.inflate(R.layout.item_webgroup, null);
                    holder = new ListHolder();
                    holder.icon = (ImageView) v.findViewById(R.id.brow_group_image);
                    holder.title = (TextView) v.findViewById(R.id.brow_group_title);
                    v.setTag(holder);
                }
                v.findViewById(R.id.brow_group_divider).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
                AppSettings.setTextSafe(holder.title, groupTitles.get(groupPosition));
                AppSettings.setIconRes(holder.icon, isExpanded ? R.drawable.menu_expaopen : R.drawable.menu_expa);
                AppSettings.tintIcon(holder.icon);
                return v;
            }catch (Throwable e){
                return new View(activity);
            }

        }
        @Override
        public boolean hasStableIds() {
            return false;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Only window rows are selectable; the settings row handles its own clicks.
            return groupPosition == 0;
        }

        /**
         * Exceptions from notifying the list are swallowed.
         */
        @Override
        public void notifyDataSetChanged() {
            try {
                super.notifyDataSetChanged();
            } catch (Throwable e) {
                // empty
            }
        }

        @Override
        public void onClick(View v) {
            DownloadItem bookItem;
            // The editor exists only when saveChecks is true, that is, on real clicks. During
            // the sync in getChildView it stays null, and every switch case breaks before touching
            // it.
            SharedPreferences.Editor ed = BookHolder.saveChecks ? AppSettings.editPrefs() : null;
            // Row ids forward to their switch, switch ids toggle a setting, and any other view is
            // treated as a window close button.
            switch (v.getId()) {
                case (R.id.check_select_w1):
                case (R.id.check_select_w2):
                case (R.id.check_select_w3):
                case (R.id.check_select_w4):
                case (R.id.check_select_w5):
                case (R.id.check_select_w6): {
                    // The tag was set in getChildView to the switch in the same row.
                    SwitchCompat switchCompat = (SwitchCompat) v.getTag();
                    // The switch is flipped first and the recursive call then flips the
                    // preference, so the two end up equal. The recursive call does not commit,
                    // because saveChecks is still true and the outer call commits.
                    switchCompat.setChecked(!switchCompat.isChecked());
                    this.onClick(switchCompat);
                    break;
                }
                case (R.id.check_switch_w1): {
                    // During the sync only the switch is set from the stored preference; nothing
                    // is flipped or saved.
                    if (!BookHolder.saveChecks) {
                        ((SwitchCompat) v).setChecked(Pref.browserFind);
                        break;
                    }
                    // Each real toggle first calls resetLoading, so in the wide layout the lists
                    // wait a few ticks before refreshing.
                    resetLoading();
                    Pref.browserFind = !Pref.browserFind;
                    ed.putBoolean("BROW_FIND_2", Pref.browserFind);
                    break;
                }
                case (R.id.check_switch_w2): {
                    if (!BookHolder.saveChecks) {
                        ((SwitchCompat) v).setChecked(Pref.browserImage);
                        break;
                    }
                    resetLoading();
                    Pref.browserImage = !Pref.browserImage;
                    ed.putBoolean("BROW_IMAG", Pref.browserImage);
                    break;
                }
                case (R.id.check_switch_w3): {
                    if (!BookHolder.saveChecks) {
                        ((SwitchCompat) v).setChecked(Pref.browserJava);
                        break;
                    }
                    resetLoading();
                    Pref.browserJava = !Pref.browserJava;
                    ed.putBoolean("BROW_JAVA", Pref.browserJava);
                    break;
                }
                case (R.id.check_switch_w4): {
                    if (!BookHolder.saveChecks) {
                        ((SwitchCompat) v).setChecked(Pref.browserHistory);
                        break;
                    }
                    resetLoading();
                    Pref.browserHistory = !Pref.browserHistory;
                    ed.putBoolean("BROW_HIST", Pref.browserHistory);
                    // Turning history off also empties the type 1 list.
                    if (!Pref.browserHistory)
                        BookList.clearBooksOfType(1);
                    break;
                }
                case (R.id.check_switch_w5): {
                    if (!BookHolder.saveChecks) {
                        ((SwitchCompat) v).setChecked(Pref.browserDesktop);
                        break;
                    }
                    resetLoading();
                    Pref.browserDesktop = !Pref.browserDesktop;
                    ed.putBoolean("BROW_DESK", Pref.browserDesktop);
                    // Turning desktop mode off resets the user agent, unless getUserAgent returns
                    // 6.
                    if (!Pref.browserDesktop && Pref.getUserAgent() != 6)
                        Pref.setUserAgent(0);
                    break;
                }
                case (R.id.check_switch_w6): {
                    if (!BookHolder.saveChecks) {
                        ((SwitchCompat) v).setChecked(Pref.browserTabs);
                        break;
                    }
                    resetLoading();
                    Pref.browserTabs = !Pref.browserTabs;
                    ed.putBoolean("BROW_TABS", Pref.browserTabs);
                    break;
                }
                default: {
                    // The close button's tag holds the window entry; removeWindow with a non-null
                    // entry removes it without switching to another view.
                    bookItem = (DownloadItem) v.getTag(R.id.win_close);
                    removeWindow(bookItem);
                    // When the closed window's view is the current one, the screen goes back to
                    // the list.
                    if (webView == bookItem.webView) {
                        currentUrl = "";
                        updateVisibility();
                    }
                    // Posts the delayed WebCloseDrawerRunnable once only the first entry is left.
                    if (windows.size() == 1)
                        scheduleHide(100);
                    break;
                }
            }
            // Only real clicks commit; syncing switches in getChildView writes nothing.
            if (BookHolder.saveChecks)
                ed.commit();
        }

        /**
         * Only without a bottom bar (wide layout): clears ready and sets tickCount to 28, so
         * RefreshTask refreshes the lists on its fourth tick after this.
         */
        private void resetLoading() {
            if (bottomBar != null)
                return;
            BookAdapter.tickCount = 28;
            ready = false;
        }
    }

}
