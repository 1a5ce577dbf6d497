/*
 * Keeps two colour checkboxes as exclusive opposites and saves both states as a pair. Each box's
 * listener flips the other box, writes both values, then refreshes the summary for category 4.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ColorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ColorPreferenceClickListener owner;
    final CheckBox checkBox;

    ColorCheckListener(ColorPreferenceClickListener owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ignore the callback fired while the paired box is being toggled
        if (owner.pref.busy) return;
        // Setting busy before flipping the paired box makes its listener return at once, so the
        // change does not bounce back.
        owner.pref.busy = true;
        checkBox.setChecked(!isChecked);
        owner.pref.busy = false;
        // The two fields are assigned inside the put calls. For example, checking this box stores
        // COLR_WINI1 true and COLR_WINI2 false, keeping the two keys opposite.
        Pref.editor.putBoolean("COLR_WINI1", Pref.cat4Opt1 = isChecked).putBoolean("COLR_WINI2", Pref.cat4Opt2 = !isChecked).commit();
        owner.pref.updateSummary(owner.screen, 4);
    }
}
