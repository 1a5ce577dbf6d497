/*
 * Copies the current preferences into Main's controls each time a broadcast arrives. It first sets
 * the loads, threads and speed bars, the download path label and the settings checkboxes. It then
 * reloads the menu options from storage and applies them. Each menu item shows in edit mode or
 * when its option is set, each option checkbox shows only in edit mode and mirrors its option, and
 * five expandable groups get their visibility and open or closed icons. The receiver keeps no
 * state of its own beyond its Main reference.
 */
package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dv.adm2.R;

class SettingsReceiver extends BroadcastReceiver {
    /**
     * The target whose widgets and option fields onReceive overwrites.
     */
    final Main main;

    SettingsReceiver(Main main) {
        this.main = main;
    }

    /**
     * Neither the context nor the intent is read, so any broadcast causes a full refresh from Pref
     * and the stored options.
     */
    @Override
    public void onReceive(Context p1, Intent p2) {
        // Each bar is first set to a different value so the final value is always applied as a change
        int load = Pref.getLoads() - 1;
        // Progress is the loads count minus one. For example, 4 loads sets 0 and then 3, while 1
        // load sets 3 and then 0.
        main.loadsBar.setProgress(load == 0 ? 3 : 0);
        main.loadsBar.setProgress(load);

        int thread = Pref.getThreads() - 1;
        // Threads use the same minus-one offset: 1 thread sets 9 and then 0, while 5 threads set 0
        // and then 4.
        main.threadsBar.setProgress(thread == 0 ? 9 : 0);
        main.threadsBar.setProgress(thread);

        int speed = Pref.getSpeed() - 16;
        // Speed is offset by 16, so a speed of 16 sets 945 and then 0, while a speed of 100 sets 0
        // and then 84.
        main.speedBar.setProgress(speed == 0 ? 945 : 0);
        main.speedBar.setProgress(speed);

        String pathString = Pref.getCardPath();
        String cardPath = (pathString.length() != 0) ? Uri.parse(pathString).getLastPathSegment() : Pref.downloadDirs;
        AppUtils.setText(main.pathText, cardPath);

        AppUtils.setMarquee(main.pathText, true);
        // The box is checked only when getAlgorithm() returns exactly 1; any other value, such as
        // 0 or 2, unchecks it.
        main.algorithmCheck.setChecked(Pref.getAlgorithm() == 1);

        // Settings
        main.autoStartCheck.setChecked(Pref.autoStart);
        // Each box takes its Pref flag directly; when the state actually changes, setChecked calls
        // any change listener already attached to that box.
        main.noteMessageCheck.setChecked(Pref.noteMessage);
        main.vibrateCheck.setChecked(Pref.vibrateFlag);
        main.soundCheck.setChecked(Pref.soundFlag);
        main.noteCheck.setChecked(Pref.noteFlag);
        main.topWindowCheck.setChecked(Pref.topWindowFlag);
        main.listCheck.setChecked(Pref.listFlag);
        main.schedCheck.setChecked(Pref.schedFlag);
        main.categoriesCheck.setChecked(Pref.categoriesFlag);
        main.wifiCheck.setChecked(Pref.wifiFlag);
        main.cat2Opt4Check.setChecked(Pref.cat2Opt4);

        // Menu buttons
        {
            // Menu options are read again from storage on every broadcast. showGraph comes from
            // getFlag, while every menu item option comes from getOption.
            main.showGraph = AppUtils.getFlag("SGRAPH");
            main.s201 = AppUtils.getOption("S201");
            main.s213 = AppUtils.getOption("S213");
            main.s215 = AppUtils.getOption("S215");
            main.s217 = AppUtils.getOption("S217");
            main.s122 = AppUtils.getOption("S122");
            main.s204 = AppUtils.getOption("S204");
            main.s224 = AppUtils.getOption("S224");
            main.s225 = AppUtils.getOption("S225");
            main.s239 = AppUtils.getOption("S239");
            main.s244 = AppUtils.getOption("S244");
            main.s231 = AppUtils.getOption("S231");
            main.s311 = AppUtils.getOption("S311");
            main.s121 = AppUtils.getOption("S121");
            main.s130 = AppUtils.getOption("S130");
            main.s250 = AppUtils.getOption("S250");
            main.s299 = AppUtils.getOption("S299");
            main.s290 = AppUtils.getOption("S290");
            main.s131 = AppUtils.getOption("S131");
            main.s670 = AppUtils.getOption("S670");
            main.s672 = AppUtils.getOption("S672");
            main.s683 = AppUtils.getOption("S683");
            main.s657 = AppUtils.getOption("S657");
            main.s349 = AppUtils.getOption("S349");
            main.s671 = AppUtils.getOption("S671");
            main.s362 = AppUtils.getOption("S362");
            main.s367 = AppUtils.getOption("S367");
            main.s368 = AppUtils.getOption("S368");
            main.s369 = AppUtils.getOption("S369");
            main.s381 = AppUtils.getOption("S381");

            // All three graph views follow showGraph alone; edit mode does not affect them.
            main.graphView1.setVisibility(main.showGraph ? View.VISIBLE : View.GONE);
            main.graphView2.setVisibility(main.showGraph ? View.VISIBLE : View.GONE);
            main.graphView3.setVisibility(main.showGraph ? View.VISIBLE : View.GONE);

            // In edit mode every item in this run is shown regardless of its option; outside edit
            // mode, only items whose option is true are shown.
            main.itemS201.setVisibility(main.editMode || main.s201 ? View.VISIBLE : View.GONE);
            main.itemS213.setVisibility(main.editMode || main.s213 ? View.VISIBLE : View.GONE);
            main.itemS215.setVisibility(main.editMode || main.s215 ? View.VISIBLE : View.GONE);
            main.itemS217.setVisibility(main.editMode || main.s217 ? View.VISIBLE : View.GONE);
            main.itemS122.setVisibility(main.editMode || main.s122 ? View.VISIBLE : View.GONE);
            main.itemS204.setVisibility(main.editMode || main.s204 ? View.VISIBLE : View.GONE);
            main.itemS224.setVisibility(main.editMode || main.s224 ? View.VISIBLE : View.GONE);
            main.itemS225.setVisibility(main.editMode || main.s225 ? View.VISIBLE : View.GONE);
            main.itemS239.setVisibility(main.editMode || main.s239 ? View.VISIBLE : View.GONE);
            main.itemS244.setVisibility(main.editMode || main.s244 ? View.VISIBLE : View.GONE);
            main.itemS231.setVisibility(main.editMode || main.s231 ? View.VISIBLE : View.GONE);
            main.itemS311.setVisibility(main.editMode || main.s311 ? View.VISIBLE : View.GONE);
            main.itemS121.setVisibility(main.editMode || main.s121 ? View.VISIBLE : View.GONE);
            main.itemS130.setVisibility(main.editMode || main.s130 ? View.VISIBLE : View.GONE);
            main.itemS250.setVisibility(main.editMode || main.s250 ? View.VISIBLE : View.GONE);
            main.itemS299.setVisibility(main.editMode || main.s299 ? View.VISIBLE : View.GONE);
            main.itemS290.setVisibility(main.editMode || main.s290 ? View.VISIBLE : View.GONE);
            main.itemS131.setVisibility(main.editMode || main.s131 ? View.VISIBLE : View.GONE);
            main.itemS670.setVisibility(main.editMode || main.s670 ? View.VISIBLE : View.GONE);
            main.itemS672.setVisibility(main.editMode || main.s672 ? View.VISIBLE : View.GONE);
            main.itemS683.setVisibility(main.editMode || main.s683 ? View.VISIBLE : View.GONE);
            main.itemS657.setVisibility(main.editMode || main.s657 ? View.VISIBLE : View.GONE);
            main.itemS349.setVisibility(main.editMode || main.s349 ? View.VISIBLE : View.GONE);
            main.itemS671.setVisibility(main.editMode || main.s671 ? View.VISIBLE : View.GONE);
            main.itemS362.setVisibility(main.editMode || main.s362 ? View.VISIBLE : View.GONE);
            main.itemS367.setVisibility(main.editMode || main.s367 ? View.VISIBLE : View.GONE);
            // S368 also needs getRateLimit() above 8, so even in edit mode a rate limit of 8 hides
            // it while 9 allows it.
            main.itemS368.setVisibility((main.editMode || main.s368) && Pref.getRateLimit() > 8 ? View.VISIBLE : View.GONE);
            main.itemS381.setVisibility(main.editMode || main.s381 ? View.VISIBLE : View.GONE);
            // With ads enabled, S369 needs getAdsRate() of at least 8, so a rate of 8 allows it,
            // unlike S368's strict limit. With ads disabled, the item and any ads view are always
            // hidden.
            if (DebugFlags.adsEnabled) {
                main.itemS369.setVisibility((main.editMode || main.s369) && Pref.getAdsRate() >= 8 ? View.VISIBLE : View.GONE);
            } else {
                main.itemS369.setVisibility(View.GONE);
                // adsView may be null, so it is hidden only when present.
                if (main.adsView != null) {
                    main.adsView.setVisibility(View.GONE);
                }
            }

            // Every option checkbox, including S368 and S369, depends on edit mode alone, even
            // when its item is hidden by a rate condition.
            main.checkS201.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS213.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS215.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS217.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS122.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS204.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS224.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS225.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS239.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS244.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS231.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS311.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS121.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS130.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS250.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS299.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS290.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS131.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS670.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS672.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS683.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS657.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS349.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS671.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS362.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS367.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS368.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS369.setVisibility(main.editMode ? View.VISIBLE : View.GONE);
            main.checkS381.setVisibility(main.editMode ? View.VISIBLE : View.GONE);

            // Checked states mirror the option fields just loaded, so they agree with the item
            // visibility computed above.
            main.checkS201.setChecked(main.s201);
            main.checkS213.setChecked(main.s213);
            main.checkS215.setChecked(main.s215);
            main.checkS217.setChecked(main.s217);
            main.checkS122.setChecked(main.s122);
            main.checkS204.setChecked(main.s204);
            main.checkS224.setChecked(main.s224);
            main.checkS225.setChecked(main.s225);
            main.checkS239.setChecked(main.s239);
            main.checkS244.setChecked(main.s244);
            main.checkS231.setChecked(main.s231);
            main.checkS311.setChecked(main.s311);
            main.checkS121.setChecked(main.s121);
            main.checkS130.setChecked(main.s130);
            main.checkS250.setChecked(main.s250);
            main.checkS299.setChecked(main.s299);
            main.checkS290.setChecked(main.s290);
            main.checkS131.setChecked(main.s131);
            main.checkS670.setChecked(main.s670);
            main.checkS672.setChecked(main.s672);
            main.checkS683.setChecked(main.s683);
            main.checkS657.setChecked(main.s657);
            main.checkS349.setChecked(main.s349);
            main.checkS671.setChecked(main.s671);
            main.checkS362.setChecked(main.s362);
            main.checkS367.setChecked(main.s367);
            main.checkS368.setChecked(main.s368);
            main.checkS369.setChecked(main.s369);
            main.checkS381.setChecked(main.s381);

            // These five options are loaded before the group visibility below, which reads them
            // together with s224, s121, s670 and s671 loaded earlier.
            main.sRight1 = AppUtils.getOption("SRIGHT1");
            main.sRight2 = AppUtils.getOption("SRIGHT2");
            main.sRight3 = AppUtils.getOption("SRIGHT3");
            main.sRight4 = AppUtils.getOption("SRIGHT4");
            main.sRight5 = AppUtils.getOption("SRIGHT5");

            // Group 1 has no paired item option, so it hides only when edit mode is off and
            // sRight1 is false.
            main.groupRight1.setVisibility(main.editMode || main.sRight1 ? View.VISIBLE : View.GONE);
            // Groups 2 to 5 also show when their paired item option is off. For example, group 3
            // with sRight3 false and s121 false stays visible; it hides only when edit mode is
            // off, sRight3 is false and s121 is true.
            main.groupRight2.setVisibility(main.editMode || main.sRight2 || !main.s224 ? View.VISIBLE : View.GONE);
            main.groupRight3.setVisibility(main.editMode || main.sRight3 || !main.s121 ? View.VISIBLE : View.GONE);
            main.groupRight4.setVisibility(main.editMode || main.sRight4 || !main.s670 ? View.VISIBLE : View.GONE);
            main.groupRight5.setVisibility(main.editMode || main.sRight5 || !main.s671 ? View.VISIBLE : View.GONE);

            // Each icon shows the open drawable when its sRight option is true and the closed one
            // otherwise, whether or not the group is visible.
            main.iconRight1.setImageResource(main.sRight1 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
            main.iconRight2.setImageResource(main.sRight2 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
            main.iconRight3.setImageResource(main.sRight3 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
            main.iconRight4.setImageResource(main.sRight4 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
            main.iconRight5.setImageResource(main.sRight5 ? R.drawable.menu_expaopen : R.drawable.menu_expa);

            AppUtils.tintIcon(main.iconRight1);
            AppUtils.tintIcon(main.iconRight2);
            AppUtils.tintIcon(main.iconRight3);
            AppUtils.tintIcon(main.iconRight4);
            AppUtils.tintIcon(main.iconRight5);
        }
    }
}
