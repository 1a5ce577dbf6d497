/*
 * Saves choice "1" for the radio dialog's key when the second radio becomes checked.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioPrefCheckListener1 implements CompoundButton.OnCheckedChangeListener {
    final PrefRadioDialogClickListener key;

    RadioPrefCheckListener1(PrefRadioDialogClickListener key) {
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The dialog is closed first, then "1" is committed and Pref's change handler runs for the
        // key.
        if (isChecked) {
            key.pref.dismissDialog();
            Pref.editor.putString(key.key, "1").commit();
            key.pref.onPrefChanged(Pref.prefs, key.key);
        }
    }
}
