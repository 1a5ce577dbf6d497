/*
 * Thread that exports the download list database away from the calling thread and reports the
 * outcome; the listener passed in is not kept.
 */
package com.dv.get;

import com.dv.adm2.R;

class DatabaseExportThread extends Thread
{
    DatabaseExportThread(DatabaseExportClickListener lc)
    {
    }

    @Override
    public void run()
    {
        // Shows s358 as a toast when the check returns true, otherwise s360 as a message.
        if (DataTransfer.exportDatabase()) {
            AppUtils.showToast(R.string.s358);
        }
        else {
            AppUtils.showMessage(R.string.s360);
        }
    }
}
