/*
 * Handles the fourth checkbox in the category 3 dialog. It sets Pref.cat3Opt4, commits it under
 * TOPW_WINO2, then refreshes the category 3 summary.
 */
package com.dv.get;

import android.widget.CompoundButton;

class TopWinoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PrefCheckDialogClickListener owner;

    TopWinoCheckListener(PrefCheckDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is set before the summary refresh, so the summary reflects the new state.
        Pref.cat3Opt4 = isChecked;
        Pref.editor.putBoolean("TOPW_WINO2", isChecked).commit();
        owner.pref.updateSummary(owner.screen, 3);
    }
}
