/*
 * Saves the time picker's value as an HH:MM string and closes the dialog.
 */
package com.dv.get;

import android.view.View;

class PrefTimeClickListener implements View.OnClickListener {
    final Pref.TimePreference holder;

    PrefTimeClickListener(Pref.TimePreference holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Hour and minute are padded to two digits; for example, 7 and 5 become "07:05".
        holder.persisted = String.format("%02d:%02d", holder.picker.getCurrentHour(), holder.picker.getCurrentMinute());
        holder.persistString(holder.persisted);
        // value is updated after persisting so it matches the stored string.
        holder.value = holder.persisted;
        holder.outer.dismissDialog();
    }
}
