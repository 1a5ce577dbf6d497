/*
 * Saves a number preference: the trimmed input is parsed, and if it cannot be parsed the previous
 * numberValue is kept. Either way numberValue is persisted as a string and the dialog is
 * dismissed.
 */
package com.dv.get;

import android.view.View;

class PrefSaveClickListener implements View.OnClickListener {
    final Pref.NumberPreference preference;

    PrefSaveClickListener(Pref.NumberPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        try {
            preference.numberValue = Integer.parseInt(preference.input.getText().toString().trim());
        } catch (Throwable nfe) { }
        preference.persistString(""+ preference.numberValue);
        preference.pref.dismissDialog();
    }
}
