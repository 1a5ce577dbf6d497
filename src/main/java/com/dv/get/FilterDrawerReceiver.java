/*
 * Recomputes the filter drawer from Main's static filter fields and the current DownloadList
 * contents each time a broadcast arrives. The pass first gathers every count through
 * DownloadList's filter and count helpers, then writes badge text, then the type, tab, date and
 * sort highlights, and finally the option rows, their checkboxes and the left groups. It keeps no
 * state of its own: everything it writes lands on the Main it was built with, and the option and
 * group flags it stores there are read back later in the same pass.
 */
package com.dv.get;

import static com.dv.get.Main.dateFilter;
import static com.dv.get.Main.fullMode;
import static com.dv.get.Main.oneMode;
import static com.dv.get.Main.sortMode;
import static com.dv.get.Main.twoMode;
import static com.dv.get.Main.typeFilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

/**
 * Redraws the drawer from the static filter state in Main each time a broadcast arrives. It covers
 * type, tab, date and sort badges and highlights, then option rows, checkboxes and groups, all
 * written into the activity it holds.
 */
class FilterDrawerReceiver extends BroadcastReceiver {

    /**
     * The drawer views are called on this activity directly, through the footer, mode buttons,
     * rows, checkboxes, arrows and groups, so they must exist before the first broadcast is
     * delivered.
     */
    final Main activity;

    FilterDrawerReceiver(Main act) {
        activity = act;
    }

    /**
     * Each call rewrites every badge, highlight and row, so after any change to the filter fields
     * or the list, one broadcast brings the whole drawer in line; the intent and context are not
     * read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The footer shows only when some filter or sort is off its default. The defaults are 0
        // for every mode, sort and date value, and 7 for the type filter.
        boolean allDefaults = true;
        // One non-default value is enough: typeFilter 3 with every other field at 0 makes
        // allDefaults false and shows the footer, while typeFilter 7 with sortMode, dateFilter and
        // both modes at 0 hides it.
        if (oneMode != 0 || twoMode != 0 || typeFilter != 7 || sortMode != 0 || dateFilter != 0) {
            allDefaults = false;
        }

        // The footer depends only on the filter fields, never on what the list holds.
        activity.footer.setVisibility(allDefaults ? View.GONE : View.VISIBLE);

        // Slots 0 to 6 count items per detected file type and slot 7 counts every item. fileType
        // must therefore land in 0..7, or the increment below throws.
        int[] typeCounts = new int[8];

        // Passes 7 rather than typeFilter itself; 7 is the value typeFilter holds when the
        // all-types button is highlighted.
        for (DownloadItem2 item : DownloadList.listFiltered(fullMode, 7)) {
            // Every listed item adds to slot 7 before its own type slot, whatever that type is.
            typeCounts[7]++;
            // -1 marks a type not yet detected. The result is written back to the item, so later
            // broadcasts skip detection for it.
            if (item.fileType == -1) {
                // detectType receives only the file name, and the stored type is kept afterwards,
                // so this loop does not refresh it if the name later changes.
                item.fileType = AppUtils.detectType(item.fileName);
            }
            // Example: an item with stored type 3 adds one to typeCounts[3], and the line above
            // has already added one to typeCounts[7].
            typeCounts[item.fileType]++;
        }

        // Per-tab counts under the current type and date filters. The order of these calls has no
        // effect on the result.
        int type0id = DownloadList.countFiltered(typeFilter, 0, dateFilter);
        // Only the middle argument, the tab index, varies; indices 0, 1 and 3 make up fullMode 0,
        // indices 4 and 2 make up the other mode, and type1id and type3id are used only through
        // their sum.
        int type1id = DownloadList.countFiltered(typeFilter, 1, dateFilter);
        int type3id = DownloadList.countFiltered(typeFilter, 3, dateFilter);
        // type4id fills tabCount3 and also goes into the all-tab sum outside fullMode 0.
        int type4id = DownloadList.countFiltered(typeFilter, 4, dateFilter);
        // Index 2 is counted last but feeds tabCount4 and, outside fullMode 0, the all-tab sum.
        int type2id = DownloadList.countFiltered(typeFilter, 2, dateFilter);
        // Tab 2 shows indices 1 and 3 together; for example 2 + 5 gives a badge of 7.
        int type1e2d = type1id + type3id;

        // With the list flag set, the all tab gets its own count with argument -1. Otherwise it
        // sums the tabs of the current mode: fullMode 0 adds 0, 1 and 3, and any other mode adds 4
        // and 2. For example, counts of 4, 2 and 1 in mode 0 give 7.
        int listAll = Pref.listFlag ? DownloadList.countFiltered(typeFilter, -1, dateFilter) : fullMode == 0 ? type0id + type1e2d : type4id + type2id;

        // Counts for date filter badges (matching current mode and type)
        int count0d = DownloadList.countMatching(fullMode, typeFilter, 1);
        // Only the last argument, a day span, changes between these calls; fullMode and typeFilter
        // stay fixed, so the date badges follow both the mode and the selected type.
        int count1d = DownloadList.countMatching(fullMode, typeFilter, 2);
        int count2d = DownloadList.countMatching(fullMode, typeFilter, 7);
        int count3d = DownloadList.countMatching(fullMode, typeFilter, 31);
        // The spans 1, 2, 7, 31 and 365 match the dateFilter values that light dateBtn1, dateBtn2,
        // dateBtn7, dateBtn31 and dateBtn365 further down.
        int count4d = DownloadList.countMatching(fullMode, typeFilter, 365);
        // Argument 0 feeds dateCount0, and each other count sits one name below its badge. count0d
        // uses 1 and fills dateCount1, while count4d uses 365 and fills dateCount365.
        int countWeek = DownloadList.countMatching(fullMode, typeFilter, 0);

        // A zero count becomes empty text, so the badge shows nothing instead of 0.
        AppUtils.setText(activity.count7, typeCounts[7] == 0 ? "" : String.valueOf(typeCounts[7]));
        // Badges 0 to 6 come from the same loop as count7, over a list not narrowed by typeFilter,
        // so they keep their numbers whichever type is selected.
        AppUtils.setText(activity.count0, typeCounts[0] == 0 ? "" : String.valueOf(typeCounts[0]));
        AppUtils.setText(activity.count1, typeCounts[1] == 0 ? "" : String.valueOf(typeCounts[1]));
        AppUtils.setText(activity.count2, typeCounts[2] == 0 ? "" : String.valueOf(typeCounts[2]));
        AppUtils.setText(activity.count3, typeCounts[3] == 0 ? "" : String.valueOf(typeCounts[3]));
        AppUtils.setText(activity.count4, typeCounts[4] == 0 ? "" : String.valueOf(typeCounts[4]));
        AppUtils.setText(activity.count5, typeCounts[5] == 0 ? "" : String.valueOf(typeCounts[5]));
        AppUtils.setText(activity.count6, typeCounts[6] == 0 ? "" : String.valueOf(typeCounts[6]));

        // A typeFilter outside 0..7 leaves every type button plain. Buttons, icons, labels and
        // counts below repeat the same tests and must change together.
        AppUtils.setActive(activity.typeBtn7, typeFilter == 7);
        // A highlight is plain equality with typeFilter; for example, typeFilter 2 lights typeBtn2
        // and leaves typeBtn7 and the other six plain.
        AppUtils.setActive(activity.typeBtn0, typeFilter == 0);
        AppUtils.setActive(activity.typeBtn1, typeFilter == 1);
        AppUtils.setActive(activity.typeBtn2, typeFilter == 2);
        AppUtils.setActive(activity.typeBtn3, typeFilter == 3);
        AppUtils.setActive(activity.typeBtn4, typeFilter == 4);
        AppUtils.setActive(activity.typeBtn5, typeFilter == 5);
        AppUtils.setActive(activity.typeBtn6, typeFilter == 6);

        // Active type button icons and labels
        AppUtils.setActive(activity.typeIcon7, typeFilter == 7);
        AppUtils.setActive(activity.typeIcon0, typeFilter == 0);
        AppUtils.setActive(activity.typeIcon1, typeFilter == 1);
        AppUtils.setActive(activity.typeIcon2, typeFilter == 2);
        AppUtils.setActive(activity.typeIcon3, typeFilter == 3);
        AppUtils.setActive(activity.typeIcon4, typeFilter == 4);
        AppUtils.setActive(activity.typeIcon5, typeFilter == 5);
        AppUtils.setActive(activity.typeIcon6, typeFilter == 6);

        AppUtils.setActive(activity.typeLabel7, typeFilter == 7);
        AppUtils.setActive(activity.typeLabel0, typeFilter == 0);
        AppUtils.setActive(activity.typeLabel1, typeFilter == 1);
        AppUtils.setActive(activity.typeLabel2, typeFilter == 2);
        AppUtils.setActive(activity.typeLabel3, typeFilter == 3);
        AppUtils.setActive(activity.typeLabel4, typeFilter == 4);
        AppUtils.setActive(activity.typeLabel5, typeFilter == 5);
        AppUtils.setActive(activity.typeLabel6, typeFilter == 6);

        // The count badges are highlighted as well, so the selected type's badge is marked even
        // when its text is empty because its count is 0.
        AppUtils.setActive(activity.count7, typeFilter == 7);
        AppUtils.setActive(activity.count0, typeFilter == 0);
        AppUtils.setActive(activity.count1, typeFilter == 1);
        AppUtils.setActive(activity.count2, typeFilter == 2);
        AppUtils.setActive(activity.count3, typeFilter == 3);
        AppUtils.setActive(activity.count4, typeFilter == 4);
        AppUtils.setActive(activity.count5, typeFilter == 5);
        AppUtils.setActive(activity.count6, typeFilter == 6);

        // Tab badges do not follow index order: tabCount0 shows listAll, tabCount2 shows the sum
        // of indices 1 and 3, tabCount3 shows index 4 and tabCount4 shows index 2.
        AppUtils.setText(activity.tabCount0, listAll == 0 ? "" : String.valueOf(listAll));
        // Example: with fullMode 0, no list flag, 3 items in tab 0, 2 in tab 1 and 5 in tab 3,
        // tabCount0 shows 10, tabCount1 shows 3 and tabCount2 shows 7.
        AppUtils.setText(activity.tabCount1, type0id == 0 ? "" : String.valueOf(type0id));
        AppUtils.setText(activity.tabCount2, type1e2d == 0 ? "" : String.valueOf(type1e2d));
        AppUtils.setText(activity.tabCount3, type4id == 0 ? "" : String.valueOf(type4id));
        AppUtils.setText(activity.tabCount4, type2id == 0 ? "" : String.valueOf(type2id));

        // Despite the names, these are hide flags. Outside list mode, a fullMode other than 0
        // hides buttons 1 and 2, and a fullMode other than 1 hides buttons 3 and 4. With the list
        // flag set, all four stay visible.
        boolean show2 = !Pref.listFlag && fullMode != 0;
        // Both flags are true for a fullMode other than 0 and 1; with fullMode 2 and no list flag,
        // all four buttons 1 to 4 are hidden.
        boolean show4 = !Pref.listFlag && fullMode != 1;

        // Example: fullMode 1 without the list flag gives show2 true and show4 false, so buttons 1
        // and 2 hide and buttons 3 and 4 show; fullMode 0 gives the reverse.
        activity.modeBtn1.setVisibility(show2 ? View.GONE : View.VISIBLE);
        activity.modeBtn2.setVisibility(show2 ? View.GONE : View.VISIBLE);
        activity.modeBtn3.setVisibility(show4 ? View.GONE : View.VISIBLE);
        // modeBtn0 is not touched here, so this pass never hides it.
        activity.modeBtn4.setVisibility(show4 ? View.GONE : View.VISIBLE);

        // show2 is reused here with a new meaning: it is true when the oneMode tabs apply. Buttons
        // 1 and 2 follow only oneMode, while 0, 3 and 4 also follow twoMode when fullMode is 1.
        show2 = Pref.listFlag || fullMode == 0;

        // The same five expressions recur for icons, labels and counts below. All four sets must
        // stay identical, or the highlights disagree.
        AppUtils.setActive(activity.modeBtn0, (show2 && oneMode == 0) || (fullMode == 1 && twoMode == 0));
        // Example without the list flag: fullMode 1, oneMode 1 and twoMode 3 make show2 false, so
        // button 1 stays plain and button 3 lights through twoMode.
        AppUtils.setActive(activity.modeBtn1, show2 && oneMode == 1);
        AppUtils.setActive(activity.modeBtn2, show2 && oneMode == 2);
        AppUtils.setActive(activity.modeBtn3, (show2 && oneMode == 3) || (fullMode == 1 && twoMode == 3));
        // With the list flag on and fullMode 1, both halves can hold at once; oneMode 1 and
        // twoMode 3 then light buttons 1 and 3 together.
        AppUtils.setActive(activity.modeBtn4, (show2 && oneMode == 4) || (fullMode == 1 && twoMode == 4));

        // Active tab icons
        AppUtils.setActive(activity.tabIcon0, (show2 && oneMode == 0) || (fullMode == 1 && twoMode == 0));
        AppUtils.setActive(activity.tabIcon1, show2 && oneMode == 1);
        AppUtils.setActive(activity.tabIcon2, show2 && oneMode == 2);
        AppUtils.setActive(activity.tabIcon3, (show2 && oneMode == 3) || (fullMode == 1 && twoMode == 3));
        AppUtils.setActive(activity.tabIcon4, (show2 && oneMode == 4) || (fullMode == 1 && twoMode == 4));

        // Active tab labels
        AppUtils.setActive(activity.tabLabel0, (show2 && oneMode == 0) || (fullMode == 1 && twoMode == 0));
        AppUtils.setActive(activity.tabLabel1, show2 && oneMode == 1);
        AppUtils.setActive(activity.tabLabel2, show2 && oneMode == 2);
        AppUtils.setActive(activity.tabLabel3, (show2 && oneMode == 3) || (fullMode == 1 && twoMode == 3));
        AppUtils.setActive(activity.tabLabel4, (show2 && oneMode == 4) || (fullMode == 1 && twoMode == 4));

        // Active tab counts
        AppUtils.setActive(activity.tabCount0, (show2 && oneMode == 0) || (fullMode == 1 && twoMode == 0));
        AppUtils.setActive(activity.tabCount1, show2 && oneMode == 1);
        AppUtils.setActive(activity.tabCount2, show2 && oneMode == 2);
        AppUtils.setActive(activity.tabCount3, (show2 && oneMode == 3) || (fullMode == 1 && twoMode == 3));
        AppUtils.setActive(activity.tabCount4, (show2 && oneMode == 4) || (fullMode == 1 && twoMode == 4));

        // Date filter counts
        AppUtils.setText(activity.dateCount0, countWeek == 0 ? "" : String.valueOf(countWeek));
        AppUtils.setText(activity.dateCount1, count0d == 0 ? "" : String.valueOf(count0d));
        AppUtils.setText(activity.dateCount2, count1d == 0 ? "" : String.valueOf(count1d));
        AppUtils.setText(activity.dateCount7, count2d == 0 ? "" : String.valueOf(count2d));
        AppUtils.setText(activity.dateCount31, count3d == 0 ? "" : String.valueOf(count3d));
        AppUtils.setText(activity.dateCount365, count4d == 0 ? "" : String.valueOf(count4d));

        // Date filter buttons
        AppUtils.setActive(activity.dateBtn0, dateFilter == 0);
        // dateFilter is compared against day spans, not positions; a value other than 0, 1, 2, 7,
        // 31 or 365 lights no date button, though any non-zero value still shows the footer.
        AppUtils.setActive(activity.dateBtn1, dateFilter == 1);
        AppUtils.setActive(activity.dateBtn2, dateFilter == 2);
        AppUtils.setActive(activity.dateBtn7, dateFilter == 7);
        AppUtils.setActive(activity.dateBtn31, dateFilter == 31);
        AppUtils.setActive(activity.dateBtn365, dateFilter == 365);

        // Active date icons and labels
        AppUtils.setActive(activity.dateIcon0, dateFilter == 0);
        AppUtils.setActive(activity.dateIcon1, dateFilter == 1);
        AppUtils.setActive(activity.dateIcon2, dateFilter == 2);
        AppUtils.setActive(activity.dateIcon7, dateFilter == 7);
        AppUtils.setActive(activity.dateIcon31, dateFilter == 31);
        AppUtils.setActive(activity.dateIcon365, dateFilter == 365);

        AppUtils.setActive(activity.dateLabel0, dateFilter == 0);
        AppUtils.setActive(activity.dateLabel1, dateFilter == 1);
        AppUtils.setActive(activity.dateLabel2, dateFilter == 2);
        AppUtils.setActive(activity.dateLabel7, dateFilter == 7);
        AppUtils.setActive(activity.dateLabel31, dateFilter == 31);
        AppUtils.setActive(activity.dateLabel365, dateFilter == 365);

        // Date count badges take the same highlight as their buttons, matched by the same
        // dateFilter value.
        AppUtils.setActive(activity.dateCount0, dateFilter == 0);
        AppUtils.setActive(activity.dateCount1, dateFilter == 1);
        AppUtils.setActive(activity.dateCount2, dateFilter == 2);
        AppUtils.setActive(activity.dateCount7, dateFilter == 7);
        AppUtils.setActive(activity.dateCount31, dateFilter == 31);
        AppUtils.setActive(activity.dateCount365, dateFilter == 365);

        // Sort buttons
        AppUtils.setActive(activity.sortBtn0, sortMode == 0);
        // sortMode values 0 to 9 each light one button; any other value lights none, while the
        // footer still shows for any non-zero sortMode.
        AppUtils.setActive(activity.sortBtn1, sortMode == 1);
        AppUtils.setActive(activity.sortBtn2, sortMode == 2);
        AppUtils.setActive(activity.sortBtn3, sortMode == 3);
        AppUtils.setActive(activity.sortBtn4, sortMode == 4);
        AppUtils.setActive(activity.sortBtn5, sortMode == 5);
        AppUtils.setActive(activity.sortBtn6, sortMode == 6);
        AppUtils.setActive(activity.sortBtn7, sortMode == 7);
        AppUtils.setActive(activity.sortBtn8, sortMode == 8);
        AppUtils.setActive(activity.sortBtn9, sortMode == 9);

        // Active sort icons and labels
        AppUtils.setActive(activity.sortIcon0, sortMode == 0);
        AppUtils.setActive(activity.sortIcon1, sortMode == 1);
        AppUtils.setActive(activity.sortIcon2, sortMode == 2);
        AppUtils.setActive(activity.sortIcon3, sortMode == 3);
        AppUtils.setActive(activity.sortIcon4, sortMode == 4);
        AppUtils.setActive(activity.sortIcon5, sortMode == 5);
        AppUtils.setActive(activity.sortIcon6, sortMode == 6);
        AppUtils.setActive(activity.sortIcon7, sortMode == 7);
        AppUtils.setActive(activity.sortIcon8, sortMode == 8);
        AppUtils.setActive(activity.sortIcon9, sortMode == 9);

        AppUtils.setActive(activity.sortLabel0, sortMode == 0);
        AppUtils.setActive(activity.sortLabel1, sortMode == 1);
        AppUtils.setActive(activity.sortLabel2, sortMode == 2);
        AppUtils.setActive(activity.sortLabel3, sortMode == 3);
        AppUtils.setActive(activity.sortLabel4, sortMode == 4);
        AppUtils.setActive(activity.sortLabel5, sortMode == 5);
        AppUtils.setActive(activity.sortLabel6, sortMode == 6);
        AppUtils.setActive(activity.sortLabel7, sortMode == 7);
        AppUtils.setActive(activity.sortLabel8, sortMode == 8);
        AppUtils.setActive(activity.sortLabel9, sortMode == 9);

        // Option flags are re-read on every broadcast and stored on the activity. The row and
        // checkbox code below reads them from there, so this block must run first.
        activity.opt310 = AppUtils.isEnabled("S310");
        // Each flag is read by its string key through AppUtils.isEnabled, and each opt field pairs
        // with the row and checkbox that carry the same number.
        activity.opt303 = AppUtils.isEnabled("S303");
        activity.opt304 = AppUtils.isEnabled("S304");
        activity.opt305 = AppUtils.isEnabled("S305");
        activity.opt306 = AppUtils.isEnabled("S306");
        activity.opt307 = AppUtils.isEnabled("S307");
        activity.opt308 = AppUtils.isEnabled("S308");
        activity.opt309 = AppUtils.isEnabled("S309");
        // opt129, opt6501 and opt117 are also read by the left-group code at the end, where an off
        // value keeps group 2, 3 or 4 open.
        activity.opt129 = AppUtils.isEnabled("S129");
        activity.opt3101 = AppUtils.isEnabled("S3101");
        activity.opt125 = AppUtils.isEnabled("S125");
        activity.opt126 = AppUtils.isEnabled("S126");
        // opt125 to opt128 also depend on fullMode in the row code below, unlike the other
        // options.
        activity.opt127 = AppUtils.isEnabled("S127");
        activity.opt128 = AppUtils.isEnabled("S128");
        activity.opt6501 = AppUtils.isEnabled("S6501");
        activity.opt3102 = AppUtils.isEnabled("S3102");
        activity.opt6511 = AppUtils.isEnabled("S6511");
        activity.opt6521 = AppUtils.isEnabled("S6521");
        activity.opt6531 = AppUtils.isEnabled("S6531");
        activity.opt6541 = AppUtils.isEnabled("S6541");
        activity.opt6551 = AppUtils.isEnabled("S6551");
        activity.opt117 = AppUtils.isEnabled("S117");
        activity.opt1181 = AppUtils.isEnabled("S1181");
        activity.opt1182 = AppUtils.isEnabled("S1182");
        activity.opt1191 = AppUtils.isEnabled("S1191");
        activity.opt1192 = AppUtils.isEnabled("S1192");
        activity.opt0111 = AppUtils.isEnabled("S0111");
        activity.opt0112 = AppUtils.isEnabled("S0112");
        activity.opt6502 = AppUtils.isEnabled("S6502");
        activity.opt6503 = AppUtils.isEnabled("S6503");
        activity.opt1161 = AppUtils.isEnabled("S1161");
        activity.opt1162 = AppUtils.isEnabled("S1162");

        // In select mode every row shows so that it can be ticked. Otherwise only rows whose
        // option is on are visible.
        activity.row310.setVisibility((activity.selectMode || activity.opt310) ? View.VISIBLE : View.GONE);
        // Example: with selectMode off, opt303 false hides row303 while opt304 true shows row304;
        // turning selectMode on shows both.
        activity.row303.setVisibility((activity.selectMode || activity.opt303) ? View.VISIBLE : View.GONE);
        activity.row304.setVisibility((activity.selectMode || activity.opt304) ? View.VISIBLE : View.GONE);
        activity.row305.setVisibility((activity.selectMode || activity.opt305) ? View.VISIBLE : View.GONE);
        activity.row306.setVisibility((activity.selectMode || activity.opt306) ? View.VISIBLE : View.GONE);
        activity.row307.setVisibility((activity.selectMode || activity.opt307) ? View.VISIBLE : View.GONE);
        activity.row308.setVisibility((activity.selectMode || activity.opt308) ? View.VISIBLE : View.GONE);
        activity.row309.setVisibility((activity.selectMode || activity.opt309) ? View.VISIBLE : View.GONE);
        activity.row129.setVisibility((activity.selectMode || activity.opt129) ? View.VISIBLE : View.GONE);
        activity.row3101.setVisibility((activity.selectMode || activity.opt3101) ? View.VISIBLE : View.GONE);
        // Rows 125 and 126 also need fullMode 0, and rows 127 and 128 need fullMode 1, unless the
        // list flag is set.
        activity.row125.setVisibility((activity.selectMode || activity.opt125) && (Pref.listFlag || fullMode == 0) ? View.VISIBLE : View.GONE);
        // Example without the list flag: fullMode 1 hides rows 125 and 126 even when their options
        // are on or select mode is active.
        activity.row126.setVisibility((activity.selectMode || activity.opt126) && (Pref.listFlag || fullMode == 0) ? View.VISIBLE : View.GONE);
        activity.row127.setVisibility((activity.selectMode || activity.opt127) && (Pref.listFlag || fullMode == 1) ? View.VISIBLE : View.GONE);
        // With the list flag set, these four rows follow only select mode and their own option,
        // like the others.
        activity.row128.setVisibility((activity.selectMode || activity.opt128) && (Pref.listFlag || fullMode == 1) ? View.VISIBLE : View.GONE);
        activity.row6501.setVisibility((activity.selectMode || activity.opt6501) ? View.VISIBLE : View.GONE);
        activity.row3102.setVisibility((activity.selectMode || activity.opt3102) ? View.VISIBLE : View.GONE);
        activity.row6511.setVisibility((activity.selectMode || activity.opt6511) ? View.VISIBLE : View.GONE);
        activity.row6521.setVisibility((activity.selectMode || activity.opt6521) ? View.VISIBLE : View.GONE);
        activity.row6531.setVisibility((activity.selectMode || activity.opt6531) ? View.VISIBLE : View.GONE);
        activity.row6541.setVisibility((activity.selectMode || activity.opt6541) ? View.VISIBLE : View.GONE);
        activity.row6551.setVisibility((activity.selectMode || activity.opt6551) ? View.VISIBLE : View.GONE);
        activity.row117.setVisibility((activity.selectMode || activity.opt117) ? View.VISIBLE : View.GONE);
        activity.row1181.setVisibility((activity.selectMode || activity.opt1181) ? View.VISIBLE : View.GONE);
        activity.row1182.setVisibility((activity.selectMode || activity.opt1182) ? View.VISIBLE : View.GONE);
        activity.row1191.setVisibility((activity.selectMode || activity.opt1191) ? View.VISIBLE : View.GONE);
        activity.row1192.setVisibility((activity.selectMode || activity.opt1192) ? View.VISIBLE : View.GONE);
        activity.row0111.setVisibility((activity.selectMode || activity.opt0111) ? View.VISIBLE : View.GONE);
        activity.row0112.setVisibility((activity.selectMode || activity.opt0112) ? View.VISIBLE : View.GONE);
        activity.row6502.setVisibility((activity.selectMode || activity.opt6502) ? View.VISIBLE : View.GONE);
        activity.row6503.setVisibility((activity.selectMode || activity.opt6503) ? View.VISIBLE : View.GONE);
        activity.row1161.setVisibility((activity.selectMode || activity.opt1161) ? View.VISIBLE : View.GONE);
        activity.row1162.setVisibility((activity.selectMode || activity.opt1162) ? View.VISIBLE : View.GONE);

        // Checkbox visibility only in select mode
        activity.checkRow310.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        // Checkboxes follow only selectMode; the option values set the tick further down, not the
        // visibility.
        activity.checkRow303.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow304.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow305.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow306.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow307.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow308.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow309.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow129.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow3101.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow125.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow126.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow127.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow128.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6501.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow3102.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6511.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6521.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6531.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6541.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6551.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow117.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow1181.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow1182.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow1191.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow1192.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow0111.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow0112.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6502.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow6503.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow1161.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);
        activity.checkRow1162.setVisibility(activity.selectMode ? View.VISIBLE : View.GONE);

        // Each checkbox mirrors its stored flag on every refresh, whether or not it is visible.
        activity.checkRow310.setChecked(activity.opt310);
        // The ticks use the opt fields stored earlier in this same pass, so they match the row
        // visibility decisions above.
        activity.checkRow303.setChecked(activity.opt303);
        activity.checkRow304.setChecked(activity.opt304);
        activity.checkRow305.setChecked(activity.opt305);
        activity.checkRow306.setChecked(activity.opt306);
        activity.checkRow307.setChecked(activity.opt307);
        activity.checkRow308.setChecked(activity.opt308);
        activity.checkRow309.setChecked(activity.opt309);
        activity.checkRow129.setChecked(activity.opt129);
        activity.checkRow3101.setChecked(activity.opt3101);
        activity.checkRow125.setChecked(activity.opt125);
        activity.checkRow126.setChecked(activity.opt126);
        activity.checkRow127.setChecked(activity.opt127);
        activity.checkRow128.setChecked(activity.opt128);
        activity.checkRow6501.setChecked(activity.opt6501);
        activity.checkRow3102.setChecked(activity.opt3102);
        activity.checkRow6511.setChecked(activity.opt6511);
        activity.checkRow6521.setChecked(activity.opt6521);
        activity.checkRow6531.setChecked(activity.opt6531);
        activity.checkRow6541.setChecked(activity.opt6541);
        activity.checkRow6551.setChecked(activity.opt6551);
        activity.checkRow117.setChecked(activity.opt117);
        activity.checkRow1181.setChecked(activity.opt1181);
        activity.checkRow1182.setChecked(activity.opt1182);
        activity.checkRow1191.setChecked(activity.opt1191);
        activity.checkRow1192.setChecked(activity.opt1192);
        activity.checkRow0111.setChecked(activity.opt0111);
        activity.checkRow0112.setChecked(activity.opt0112);
        activity.checkRow6502.setChecked(activity.opt6502);
        activity.checkRow6503.setChecked(activity.opt6503);
        activity.checkRow1161.setChecked(activity.opt1161);
        activity.checkRow1162.setChecked(activity.opt1162);

        // The saved open state of the four left groups, read fresh on each broadcast.
        activity.leftOpen1 = AppUtils.isEnabled("SLEFT1");
        activity.leftOpen2 = AppUtils.isEnabled("SLEFT2");
        activity.leftOpen3 = AppUtils.isEnabled("SLEFT3");
        activity.leftOpen4 = AppUtils.isEnabled("SLEFT4");

        // Select mode forces every group open. Groups 2 to 4 also stay open while opt129, opt6501
        // or opt117 respectively is off.
        activity.leftGroup1.setVisibility(activity.selectMode || activity.leftOpen1 ? View.VISIBLE : View.GONE);
        // Example: selectMode off, leftOpen2 false and opt129 on hide group 2; switching opt129
        // off shows it again without changing SLEFT2.
        activity.leftGroup2.setVisibility(activity.selectMode || activity.leftOpen2 || !activity.opt129 ? View.VISIBLE : View.GONE);
        activity.leftGroup3.setVisibility(activity.selectMode || activity.leftOpen3 || !activity.opt6501 ? View.VISIBLE : View.GONE);
        activity.leftGroup4.setVisibility(activity.selectMode || activity.leftOpen4 || !activity.opt117 ? View.VISIBLE : View.GONE);
        // The arrows follow only the saved open state. A group forced open by select mode or by an
        // off option can still show the closed arrow.
        activity.leftArrow1.setImageResource(activity.leftOpen1 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
        activity.leftArrow2.setImageResource(activity.leftOpen2 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
        activity.leftArrow3.setImageResource(activity.leftOpen3 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
        activity.leftArrow4.setImageResource(activity.leftOpen4 ? R.drawable.menu_expaopen : R.drawable.menu_expa);
        AppUtils.tintIcon(activity.leftArrow1);
        AppUtils.tintIcon(activity.leftArrow2);
        AppUtils.tintIcon(activity.leftArrow3);
        // All four arrows are tinted on every pass, after their drawables are set.
        AppUtils.tintIcon(activity.leftArrow4);
    }
}
