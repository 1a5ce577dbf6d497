package com.dv.get;

import android.widget.CompoundButton;

import com.dv.adm2.R;

/**
 * Stores the checkbox state in Pref.noteButton0 and persists it under NOTE_BUTT_0 with a
 * synchronous commit. It then refreshes the summary for section 8.
 */
class NdCheckListener0 implements CompoundButton.OnCheckedChangeListener
{
    final PrefCheckDialog dialog;

    NdCheckListener0(PrefCheckDialog dl)
    {
        dialog = dl;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        Pref.noteButton0 = checked;
        Pref.editor.putBoolean("NOTE_BUTT_0", checked).commit();
        dialog.pref.updateSummary(dialog.screen, 8);

        // Clearing firstShow first means the s229 toast appears only on the first change after
        // firstShow was set.
        if (dialog.firstShow) {
            dialog.firstShow = false;
            AppUtils.showToast(R.string.s229);
        }
    }
}
