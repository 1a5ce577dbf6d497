/*
 * Shows a two-choice radio dialog for a string preference holding "0" or "1". Picking a radio
 * saves its index and notifies Pref.
 */
package com.dv.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class PrefRadioDialogClickListener implements Preference.OnPreferenceClickListener {
    final Pref pref;
    final String key;
    final CharSequence[] labels;

    PrefRadioDialogClickListener(Pref pref, String key, CharSequence[] labels) {
        this.pref = pref;
        this.key = key;
        this.labels = labels;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A missing key counts as "1". A stored value that is not a number makes parseInt throw.
        int checked = Integer.parseInt(Pref.prefs.getString(key, "1"));
        View page = pref.inflater.inflate(R.layout.dialog_radio, null);
        RadioButton radio1 = (RadioButton) page.findViewById(R.id.pradio1), radio2 = (RadioButton) page.findViewById(R.id.pradio2);
        radio1.setText(labels[0]);
        radio2.setText(labels[1]);
        // Only 0 or 1 checks a radio; any other stored number leaves both unchecked. labels needs
        // at least two entries.
        radio1.setChecked(checked == 0);
        radio2.setChecked(checked == 1);
        // Listeners are attached after the initial checks, so showing the dialog does not save
        // anything.
        radio1.setOnCheckedChangeListener(new RadioPrefCheckListener0(this));
        radio2.setOnCheckedChangeListener(new RadioPrefCheckListener1(this));
        Pref.showInfoDialog(pref, R.string.s276, page);
        return true;
    }
}
