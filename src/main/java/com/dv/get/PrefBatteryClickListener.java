package com.dv.get;

import android.view.View;

/**
 * Dismisses the preference dialog. If scheduling is on and AppUtils.isChargingSafe returns true,
 * it then shows the NOTE_BATTERY note.
 */
class PrefBatteryClickListener implements View.OnClickListener
{
    final Pref pref;

    PrefBatteryClickListener(Pref pf)
    {
        pref = pf;
    }

    @Override
    public void onClick(View v)
    {
        pref.dismissDialog();

        if (
            (Pref.schedFlag == true) &&
            (AppUtils.isChargingSafe())
        ) {
            ANote.showNote("NOTE_BATTERY");
        }
    }
}
