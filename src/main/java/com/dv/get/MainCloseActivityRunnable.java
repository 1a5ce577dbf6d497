package com.dv.get;

import base.app.core.events.StringFormatter;

final class MainCloseActivityRunnable implements Runnable
{
    @Override
    public void run()
    {
        // Closing is requested by posting the main-close-activity event string.
        StringFormatter.post("main-close-activity");
    }
}
