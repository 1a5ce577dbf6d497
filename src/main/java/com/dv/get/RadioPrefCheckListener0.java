/*
 * Saves choice "0" for the radio dialog's key when the first radio becomes checked.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioPrefCheckListener0 implements CompoundButton.OnCheckedChangeListener {
    final PrefRadioDialogClickListener key;

    RadioPrefCheckListener0(PrefRadioDialogClickListener key) {
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also fires this callback with false; only the checked event saves.
        if (isChecked) {
            key.pref.dismissDialog();
            Pref.editor.putString(key.key, "0").commit();
            // Pref is told of the change directly, with the key just written.
            key.pref.onPrefChanged(Pref.prefs, key.key);
        }
    }
}
