package com.dv.get;

import android.widget.CompoundButton;

/**
 * Stores the checkbox in Pref.cat8Opt5, commits it under NOTE_BUTT_5 and refreshes section 8's
 * summary before updating the dialog's check state.
 */
class NdCheckListener5 implements CompoundButton.OnCheckedChangeListener
{
    final PrefCheckDialog dialog;

    NdCheckListener5(PrefCheckDialog dl)
    {
        dialog = dl;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Pref.cat8Opt5 = checked;
        Pref.editor.putBoolean("NOTE_BUTT_5", checked).commit();
        dialog.pref.updateSummary(dialog.screen, 8);
        // The index is one below the option number, so option 5 maps to 4.
        dialog.updateCheckState(4);
        return;
    }
}
