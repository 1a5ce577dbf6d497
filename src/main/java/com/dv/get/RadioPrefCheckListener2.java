/*
 * Saves choice "0" for the seven-choice dialog's key when its radio becomes checked.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioPrefCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final RadioPreferenceClickListener key;

    RadioPrefCheckListener2(RadioPreferenceClickListener key) {
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change to checked saves. The dialog closes, "0" is committed and onPrefChanged
        // runs for the key.
        if (isChecked) {
            key.pref.dismissDialog();
            Pref.editor.putString(key.key, "0").commit();
            key.pref.onPrefChanged(Pref.prefs, key.key);
        }
    }
}
