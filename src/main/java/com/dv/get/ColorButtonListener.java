/*
 * Mirrors a checkbox's state into the static Pref.cat5Opt2 flag and the stored COLR_BUTT1
 * preference, then refreshes the category 5 summary on the holder's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ColorButtonListener implements CompoundButton.OnCheckedChangeListener {
    final PrefDialogClickListener holder;

    ColorButtonListener(PrefDialogClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pref.cat5Opt2 = isChecked;
        Pref.editor.putBoolean("COLR_BUTT1", isChecked).commit();
        holder.prefs.updateSummary(holder.screen, 5);
    }

}
