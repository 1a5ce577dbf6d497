package com.dv.get;

import android.content.Intent;

/**
 * Runnable that sends a local main-close-drawer broadcast when run.
 */
final class MainCloseDrawerRunnable implements Runnable
{
    @Override
    public void run()
    {
        AppUtils.sendLocalBroadcast(new Intent("main-close-drawer"));
    }
}
