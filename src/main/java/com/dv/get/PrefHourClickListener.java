/*
 * Closes the time dialog and sets the stored time field to the current value without writing it to
 * preferences.
 */
package com.dv.get;

import android.view.View;

class PrefHourClickListener implements View.OnClickListener {
    final Pref.TimePreference holder;

    PrefHourClickListener(Pref.TimePreference holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.persisted = holder.value;
        holder.outer.dismissDialog();
    }
}
