/*
 * Shows a seven-choice radio dialog for a string preference holding an index from 0 to 6. Labels
 * come from AppUtils.getChoiceLabels. The stored index checks the matching radio, and each radio
 * gets its own listener to save its choice.
 */
package com.dv.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class RadioPrefClickListener implements Preference.OnPreferenceClickListener {
    final Pref pref;
    final String key;

    RadioPrefClickListener(Pref pref, String key) {
        this.pref = pref;
        this.key = key;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A missing key counts as "0". A non-numeric stored value makes parseInt throw.
        int checked = Integer.parseInt(Pref.prefs.getString(key, "0"));
        String[] items = AppUtils.getChoiceLabels();
        View page = pref.inflater.inflate(R.layout.dialog_radio, null);
        RadioButton radio1 = (RadioButton) page.findViewById(R.id.pradio1), radio2 = (RadioButton) page.findViewById(R.id.pradio2), radio3 = (RadioButton) page.findViewById(R.id.pradio3), radio4 = (RadioButton) page.findViewById(R.id.pradio4), radio5 = (RadioButton) page.findViewById(R.id.pradio5), radio6 = (RadioButton) page.findViewById(R.id.pradio6), radio7 = (RadioButton) page.findViewById(R.id.pradio7);
        // Radios 3 to 7 are made visible here; the two-choice dialog uses the same layout with
        // only radios 1 and 2 set up.
        radio3.setVisibility(View.VISIBLE);
        radio4.setVisibility(View.VISIBLE);
        radio5.setVisibility(View.VISIBLE);
        radio6.setVisibility(View.VISIBLE);
        radio7.setVisibility(View.VISIBLE);
        // The label array needs at least seven entries, or indexing it throws.
        radio1.setText(items[0]);
        radio2.setText(items[1]);
        radio3.setText(items[2]);
        radio4.setText(items[3]);
        radio5.setText(items[4]);
        radio6.setText(items[5]);
        radio7.setText(items[6]);
        // Index n checks radio n+1; for example, "3" checks radio4. A value outside 0 to 6 leaves
        // every radio unchecked.
        radio1.setChecked(checked == 0);
        radio2.setChecked(checked == 1);
        radio3.setChecked(checked == 2);
        radio4.setChecked(checked == 3);
        radio5.setChecked(checked == 4);
        radio6.setChecked(checked == 5);
        radio7.setChecked(checked == 6);
        // Listeners are attached only after the initial checks, so opening the dialog writes
        // nothing.
        radio1.setOnCheckedChangeListener(new RadioZeroAeListener(this));
        radio2.setOnCheckedChangeListener(new PrefChoice1Listener(this));
        radio3.setOnCheckedChangeListener(new PrefChoice2Listener(this));
        radio4.setOnCheckedChangeListener(new PrefChoice3Listener(this));
        radio5.setOnCheckedChangeListener(new PrefChoice4Listener(this));
        radio6.setOnCheckedChangeListener(new PrefChoice5Listener(this));
        radio7.setOnCheckedChangeListener(new PrefChoice6Listener(this));
        Pref.showInfoDialog(pref, R.string.s700, page);
        return true;
    }
}
