package com.dv.get;

import base.app.core.events.StringFormatter;

final class MainCloseDrawerRunnable implements Runnable
{
    @Override
    public void run()
    {
        // Closing is requested by posting the main-close-drawer event string.
        StringFormatter.post("main-close-drawer");
    }
}
