/*
 * Acts only when its button becomes checked: it closes the preference dialog, commits "1" under
 * the listener's key and passes that key to onPrefChanged. Unchecking does nothing.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ColorChoice1Listener implements CompoundButton.OnCheckedChangeListener {
    final RadioDialogClickListener f;

    ColorChoice1Listener(RadioDialogClickListener f) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean b) {
        if (b) {
            f.pref.dismissDialog();

            Pref.editor.putString(f.key, "1").commit();
            f.pref.onPrefChanged(Pref.prefs, f.key);
        }
    }
}
