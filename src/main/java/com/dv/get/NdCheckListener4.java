package com.dv.get;

import android.widget.CompoundButton;

/**
 * Stores the checkbox in Pref.cat8Opt4, commits it under NOTE_BUTT_4 and refreshes section 8's
 * summary before updating the dialog's check state.
 */
class NdCheckListener4 implements CompoundButton.OnCheckedChangeListener
{
    final PrefCheckDialog dialog;

    NdCheckListener4(PrefCheckDialog dl)
    {
        dialog = dl;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Pref.cat8Opt4 = checked;
        Pref.editor.putBoolean("NOTE_BUTT_4", checked).commit();
        dialog.pref.updateSummary(dialog.screen, 8);
        // The index is one below the option number, so option 4 maps to 3.
        dialog.updateCheckState(3);
        return;
    }
}
