package com.dv.get;

import android.widget.CompoundButton;

/**
 * Stores the checkbox in Pref.cat8Opt2, commits it under NOTE_BUTT_2 and refreshes section 8's
 * summary before updating the dialog's check state.
 */
class NdCheckListener2 implements CompoundButton.OnCheckedChangeListener
{
    final PrefCheckDialog dialog;

    NdCheckListener2(PrefCheckDialog dl)
    {
        dialog = dl;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Pref.cat8Opt2 = checked;
        Pref.editor.putBoolean("NOTE_BUTT_2", checked).commit();
        dialog.pref.updateSummary(dialog.screen, 8);
        // The index is one below the option number, so option 2 maps to 1.
        dialog.updateCheckState(1);
        return;
    }
}
