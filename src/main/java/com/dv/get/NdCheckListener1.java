package com.dv.get;

import android.widget.CompoundButton;

/**
 * Stores the checkbox in Pref.cat8Opt1, commits it under NOTE_BUTT_1 and refreshes section 8's
 * summary before updating the dialog's check state.
 */
class NdCheckListener1 implements CompoundButton.OnCheckedChangeListener
{
    final PrefCheckDialog dialog;

    NdCheckListener1(PrefCheckDialog dl)
    {
        dialog = dl;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Pref.cat8Opt1 = checked;
        Pref.editor.putBoolean("NOTE_BUTT_1", checked).commit();
        dialog.pref.updateSummary(dialog.screen, 8);
        // The index is one below the option number, so option 1 maps to 0.
        dialog.updateCheckState(0);
        return;
    }
}
