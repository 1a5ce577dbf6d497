/*
 * Shows a two-choice radio dialog for the string preference under key. It checks the button that
 * matches the stored value and attaches zero and one listeners that save the choice.
 */
package com.dv.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class RadioDialogPreferenceListener implements Preference.OnPreferenceClickListener {
    final Pref pref;
    final String key;
    final CharSequence[] entries;

    RadioDialogPreferenceListener(Pref pref, String key, CharSequence[] entries) {
        this.pref = pref;
        this.key = key;
        this.entries = entries;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A missing value defaults to "1". A non-numeric stored string makes parseInt throw, and a
        // value other than 0 or 1 leaves both buttons unchecked.
        int val = Integer.parseInt(Pref.prefs.getString(key, "1"));
        View v = pref.inflater.inflate(R.layout.dialog_radio, null);
        RadioButton radio1 = (RadioButton) v.findViewById(R.id.pradio1);
        RadioButton radio2 = (RadioButton) v.findViewById(R.id.pradio2);
        radio1.setText(entries[0]);
        radio2.setText(entries[1]);
        radio1.setChecked(val == 0);
        radio2.setChecked(val == 1);
        // Listeners are attached after the initial check, so preselecting a button does not save
        // or close anything.
        radio1.setOnCheckedChangeListener(new RadioZeroListener(this));
        radio2.setOnCheckedChangeListener(new RadioOneListener(this));
        Pref.showInfoDialog(pref, R.string.s209, v);
        return true;
    }
}
