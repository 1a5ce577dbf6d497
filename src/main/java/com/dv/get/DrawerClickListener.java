/*
 * Turns taps in Main's drawers into changes to Main's static filters, Main's edit states, Pref
 * values and a few launched screens. attach is run over a drawer's view tree to register this one
 * listener. onClick then reads the tapped view's tag prefix first and falls back to the view id
 * only when no prefix matches. Filter state lives in static fields of Main and Pref, shared with
 * every screen, while selectMode and editMode belong to the given Main. Whatever the branch, the
 * method ends with the same two refresh calls, so a new case needs no redraw of its own.
 */
package com.dv.get;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dv.adm2.R;
import com.dv.get.download.DownloadList;

/**
 * The taps of Main's two drawers. Filter buttons, the rows' checkboxes and the group heads carry
 * their job in their tag (main_left.xml, main_right.xml): "type:N", "mode:N", "date:N", "sort:N",
 * or "flag:KEY" for the show/open flag that a checkbox or a group head switches. The other views
 * are told apart by id. Both drawers, the lists and the title redraw after each tap.
 */
class DrawerClickListener implements View.OnClickListener {
    /**
     * This is the screen whose drawers, checkboxes and per-screen modes the taps act on; it is
     * also the Activity handed to the purchase flow and to the overlay permission request.
     */
    final Main main;

    DrawerClickListener(Main main) {
        this.main = main;
    }

    /** Listens to every view under root that carries a tag. */
    void attach(View root) {
        if (root.getTag() != null) {
            root.setOnClickListener(this);
        }
        // The walk goes through all children, even below a tagged view, so nested tagged views get
        // the listener too; a view handled only by id is reached here only if it also carries some
        // tag.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                attach(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A missing or non-String tag becomes the empty string, which matches no prefix and leads
        // to the id switch.
        String job = v.getTag() instanceof String ? (String) v.getTag() : "";
        // The value is everything after the first colon, so "sort:3" gives "3"; with no colon
        // indexOf returns -1 and the whole tag is kept.
        String value = job.substring(job.indexOf(':') + 1);
        if (job.startsWith("flag:")) {
            AppUtils.toggleFlag(value);
        } else if (job.startsWith("type:")) {
            Main.typeFilter = Integer.parseInt(value);
        } else if (job.startsWith("mode:")) {
            // Outside list mode the second page has its own state filter (FilterDrawerReceiver).
            if (Pref.listFlag || Main.fullMode == 0) {
                Main.oneMode = Integer.parseInt(value);
            } else {
                Main.twoMode = Integer.parseInt(value);
            }
        } else if (job.startsWith("date:")) {
            Main.dateFilter = Integer.parseInt(value);
        } else if (job.startsWith("sort:")) {
            main.setSortMode(Integer.parseInt(value));
        } else switch (v.getId()) {
            case R.id.leftEdit:
                main.selectMode = !main.selectMode;
                break;
            case R.id.rightEdit:
                main.editMode = !main.editMode;
                break;
            case R.id.footer:
                // Back to the defaults, which hide the footer again.
                Main.oneMode = Main.twoMode = Main.dateFilter = 0;
                Main.typeFilter = 7;
                main.setSortMode(0);
                break;
            case R.id.itemS201:
                // In card mode APath stores the chosen folder as the download folder.
                APath.isCardMode = true;
                APath.currentPath = Pref.downloadDirs;
                AppUtils.startActivity(new Intent(AppUtils.appContext, APath.class));
                break;
            case R.id.itemS369:
                DebugFlags.launchPurchaseFlow(main);
                break;
            case R.id.itemS683:
                // Reuses the list action by running a fresh ListClickListener with the same view.
                new ListClickListener(main).onClick(v);
                break;
            case R.id.itemS657:
                new StartSiteRunnable(main).run();
                break;
            case R.id.itemS349:
                new EditorLaunchRunnable(main).run();
                break;
            case R.id.itemS367:
                main.new AboutDialog();
                break;
            case R.id.itemS672:
                AppUtils.startActivity(new Intent(AppUtils.appContext, Web.class));
                break;
            case R.id.itemS362:
                AppUtils.startActivity(new Intent(AppUtils.appContext, Pref.class));
                break;
            case R.id.itemS381:
                // as the menu's Exit: the service stops and Main closes
                Main.send("main-exit");
                break;
            case R.id.itemS368:
                // shown once the app was rated above 3: the store's page of this app
                new OpenMarketThread(0).start();
                break;
            case R.id.algorithmCheck:
                // A checked box maps to 1 and an unchecked one to 0.
                Pref.setAlgorithm(main.algorithmCheck.isChecked() ? 1 : 0);
                break;
            case R.id.autoStartCheck:
                // Each check case assigns the static Pref field inside the putBoolean call, so the
                // stored key and the in-memory flag get the same value in one step.
                AppUtils.putBoolean("DOWN_RESTART", Pref.autoStart = main.autoStartCheck.isChecked());
                break;
            case R.id.noteMessageCheck:
                AppUtils.putBoolean("NOTE_MESS", Pref.noteMessage = main.noteMessageCheck.isChecked());
                break;
            case R.id.vibrateCheck:
                AppUtils.putBoolean("VIBR_FLAG", Pref.vibrateFlag = main.vibrateCheck.isChecked());
                break;
            case R.id.soundCheck:
                AppUtils.putBoolean("SOND_FLAG", Pref.soundFlag = main.soundCheck.isChecked());
                break;
            case R.id.noteCheck:
                AppUtils.putBoolean("NOTE_FLAG", Pref.noteFlag = main.noteCheck.isChecked());
                // As in the settings, switching it off cancels everything in the list.
                if (!Pref.noteFlag) DownloadList.cancelAll();
                break;
            case R.id.topWindowCheck:
                // As in the settings, the top window stays off without the overlay permission,
                // which is asked for instead.
                Pref.topWindowFlag = main.topWindowCheck.isChecked() && AppUtils.canDrawOverlays();
                // The stored value is the result after the permission test, so a denied overlay
                // saves false even though the box was ticked.
                AppUtils.putBoolean("TOPW_FLAG", Pref.topWindowFlag);
                if (main.topWindowCheck.isChecked() && !Pref.topWindowFlag) {
                    AppUtils.requestOverlayPermission(main);
                }
                // This is reset on every tap of this box, whatever the new value.
                Back.topWinHidden = false;
                break;
            case R.id.listCheck:
                // As the settings switch does: the screen starts again in the new list mode, with
                // the state filters reset.
                AppUtils.putBoolean("LIST_FLAG", Pref.listFlag = main.listCheck.isChecked());
                Main.oneMode = Main.twoMode = 0;
                Main.notifyRestart();
                break;
            case R.id.schedCheck:
                AppUtils.putBoolean("SCHD_FLAG", Pref.schedFlag = main.schedCheck.isChecked());
                // Runs after Pref.schedFlag and the stored key already hold the new value.
                AppUtils.applySchedule();
                break;
            case R.id.categoriesCheck:
                AppUtils.putBoolean("CATS_FLAG", Pref.categoriesFlag = main.categoriesCheck.isChecked());
                break;
            case R.id.wifiCheck:
                AppUtils.putBoolean("WIFI_FLAG", Pref.wifiFlag = main.wifiCheck.isChecked());
                break;
            case R.id.cat2Opt4Check:
                AppUtils.putBoolean("DOWN_NEXT3", Pref.cat2Opt4 = main.cat2Opt4Check.isChecked());
                break;
        }
        // Runs after every branch, including unknown ids, so both drawers and the lists reflect
        // the new state at once.
        Main.refreshAllPanels();
        main.refreshDrawers();
    }
}
