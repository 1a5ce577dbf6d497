/*
 * Flips the stored SCHD_FLAG value, mirrors it into Pref.schedFlag and reapplies the schedule.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.Pref;
import com.dv.get.AppUtils;

/**   Toggles the schedule flag    */
public class ReceiverPlan extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // The new value is derived from the stored flag, not from Pref.schedFlag, so storage
        // decides the result.
        Pref.schedFlag = !AppUtils.getBoolean("SCHD_FLAG");
        AppUtils.putBoolean("SCHD_FLAG", Pref.schedFlag);
        AppUtils.applySchedule();
    }

}
