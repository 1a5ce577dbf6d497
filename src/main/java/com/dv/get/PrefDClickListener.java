/*
 * Dismisses the melody preference dialog and stops playback, without saving the chosen value.
 */
package com.dv.get;

import android.view.View;

class PrefDClickListener implements View.OnClickListener {

    final Pref.MelodyPreference item;

    PrefDClickListener(Pref.MelodyPreference item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.pref.dismissDialog();
        item.stopMelody();
    }
}
