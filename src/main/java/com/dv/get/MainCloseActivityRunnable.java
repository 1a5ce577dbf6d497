package com.dv.get;

import android.content.Intent;

/**
 * Runnable that sends a local broadcast with the action main-close-activity when run.
 */
final class MainCloseActivityRunnable implements Runnable
{
    @Override
    public void run()
    {
        AppUtils.sendLocalBroadcast(new Intent("main-close-activity"));
    }
}
