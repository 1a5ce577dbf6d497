package com.dv.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes Main's host activity whenever the broadcast arrives. It returns early if there is no
 * host activity or it is already finishing, so finish is never called twice.
 */
class MainFinishReceiver extends BroadcastReceiver
{
    final Main main;

    MainFinishReceiver(Main m)
    {
        super();
        main = m;
    }

    @Override
    public void onReceive(Context con, Intent in)
    {
        if (main.hostActivity == null) return;
        if (main.hostActivity.isFinishing()) return;

        main.hostActivity.finish();
    }
}
