package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.all.CustomGraph;

/**
 * On each stats broadcast, redraws Main's graph bitmap and the three stat labels from
 * CustomGraph's totalSize and downloaded counters. Drawing runs in a fixed order: a full-width
 * green bar, then a blue bar scaled by totalSize/downloaded, then the background, then text colors
 * and labels. Nothing happens while Main.active is false.
 */
class MainStatsReceiver extends BroadcastReceiver
{
    final Main main;

    MainStatsReceiver(Main m)
    {
        super();
        main = m;
    }

    @Override
    public void onReceive(Context con, Intent in)
    {
        if (Main.active == false) {
            return;
        }

        main.graphView.invalidate();
        AppUtils.drawBar(
            main.graphCanvas,
            main.graphBitmap,
            AppUtils.barWidth,
            Main.paintGreen
        );

        // With downloaded at zero the blue bar is skipped and all three labels are blanked, which
        // also keeps the percent formula from dividing by zero. Example: barWidth 200, totalSize
        // 50, downloaded 100 gives a blue bar 100 wide.
        if (CustomGraph.downloaded != 0) {
            AppUtils.drawBar(
                main.graphCanvas,
                main.graphBitmap,
                0.0F,
                (AppUtils.barWidth * CustomGraph.totalSize) / CustomGraph.downloaded,
                Main.paintBlue
            );
        }

        AppUtils.drawBackground(
            main.graphCanvas,
            main.graphBg
        );

        AppUtils.setTextColor(main.statTotal, Pref.textColor);
        AppUtils.setTextColor(main.statPercent, Pref.textColor);
        AppUtils.setTextColor(main.statSpeed, Pref.textColor);

        AppUtils.setLabel(
            main.statTotal,
            (CustomGraph.downloaded != 0) ?
                AppUtils.formatSize(CustomGraph.totalSize) :
                ""
        );

        // Long division comes first, then a float division by 10 keeps one decimal; e.g. totalSize
        // 1234 and downloaded 5000 give 1234000 / 5000 = 246, then 24.6%.
        AppUtils.setLabel(
            main.statPercent,
            (CustomGraph.downloaded != 0) ?
                String.valueOf(CustomGraph.totalSize * 1000L / CustomGraph.downloaded / 10f) + "%" :
                ""
        );

        AppUtils.setLabel(
            main.statSpeed,
            (CustomGraph.downloaded != 0) ?
                AppUtils.formatSize(CustomGraph.downloaded) :
                ""
        );
    }
}
