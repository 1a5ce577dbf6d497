/*
 * Handles the fifth checkbox in the category 3 dialog. It sets Pref.cat3Opt5, commits it under
 * TOPW_WINO5, then refreshes the category 3 summary.
 */
package com.dv.get;

import android.widget.CompoundButton;

class TopWinoCheckListener5 implements CompoundButton.OnCheckedChangeListener {
    final PrefCheckDialogClickListener owner;

    TopWinoCheckListener5(PrefCheckDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is updated before the summary refresh, so the summary reflects it.
        Pref.cat3Opt5 = isChecked;
        Pref.editor.putBoolean("TOPW_WINO5", isChecked).commit();
        owner.pref.updateSummary(owner.screen, 3);
    }
}
