/*
 * Copies the checkbox state into Pref.cat5Opt3 and commits it under COLR_BUTT7, then rewrites
 * category 5's summary on the screen held by the dialog listener.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ColorButt7Listener implements CompoundButton.OnCheckedChangeListener {
    final PrefDialogClickListener f;

    ColorButt7Listener(PrefDialogClickListener f) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean b) {
        Pref.cat5Opt3 = b;
        Pref.editor.putBoolean("COLR_BUTT7", b).commit();
        f.prefs.updateSummary(f.screen, 5);
    }
}
