package com.dv.get;

import android.widget.CompoundButton;

/**
 * Stores the checkbox state in Pref.cat1Opt1 and commits it under NOTE_WINO_1. It then refreshes
 * the summary of section 1 through the listener's pref and screen.
 */
class WinoCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final CheckDialogPreferenceListener listener;

    WinoCheckListener(CheckDialogPreferenceListener cl)
    {
        listener = cl;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        Pref.cat1Opt1 = checked;
        Pref.editor.putBoolean("NOTE_WINO_1", checked).commit();
        listener.pref.updateSummary(listener.screen, 1);
    }
}
