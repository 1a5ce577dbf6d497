/*
 * Acts only when its button becomes checked: it closes the preference dialog, commits "3" under
 * the listener's key and passes that key to onPrefChanged. Unchecking does nothing.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ColorChoice3Listener implements CompoundButton.OnCheckedChangeListener {
    final RadioDialogClickListener f;

    ColorChoice3Listener(RadioDialogClickListener f) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean b) {
        if (b) {
            f.pref.dismissDialog();

            Pref.editor.putString(f.key, "3").commit();
            f.pref.onPrefChanged(Pref.prefs, f.key);
        }
    }
}
