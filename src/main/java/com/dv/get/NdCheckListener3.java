package com.dv.get;

import android.widget.CompoundButton;

/**
 * Stores the checkbox in Pref.cat8Opt3, commits it under NOTE_BUTT_3 and refreshes section 8's
 * summary before updating the dialog's check state.
 */
class NdCheckListener3 implements CompoundButton.OnCheckedChangeListener
{
    final PrefCheckDialog dialog;

    NdCheckListener3(PrefCheckDialog dl)
    {
        dialog = dl;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Pref.cat8Opt3 = checked;
        Pref.editor.putBoolean("NOTE_BUTT_3", checked).commit();
        dialog.pref.updateSummary(dialog.screen, 8);
        // The index is one below the option number, so option 3 maps to 2.
        dialog.updateCheckState(2);
        return;
    }
}
