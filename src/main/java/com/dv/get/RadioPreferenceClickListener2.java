/*
 * Opens a two-choice radio dialog for a string preference stored as "0" or "1". It labels the
 * buttons from the first two options, pre-checks the stored choice and gives each button its own
 * checked-change listener.
 */
package com.dv.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class RadioPreferenceClickListener2 implements Preference.OnPreferenceClickListener {
    final Pref prefs;
    final String key;
    final CharSequence[] options;

    RadioPreferenceClickListener2(Pref prefs, String key, CharSequence[] options) {
        this.prefs = prefs;
        this.key = key;
        this.options = options;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String val = Pref.prefs.getString(key, "0");

        View dialogLayout = prefs.inflater.inflate(R.layout.dialog_radio, null);
        RadioButton b1 = dialogLayout.findViewById(R.id.pradio1);
        RadioButton b2 = dialogLayout.findViewById(R.id.pradio2);

        b1.setText(options[0]);
        b2.setText(options[1]);

        // A missing key defaults to "0", which checks the first button. Any other number checks
        // neither button, and a non-numeric value throws NumberFormatException.
        int intval = Integer.parseInt(val);

        b1.setChecked(intval == 0);
        b2.setChecked(intval == 1);

        b1.setOnCheckedChangeListener(new RadioSetZeroListener2(this));
        b2.setOnCheckedChangeListener(new RadioSetOneListener(this));

        Pref.showInfoDialog(prefs, R.string.s325, dialogLayout);

        return true;
    }
}
