/*
 * Builds and shows the six-checkbox dialog for the first option group when its preference is
 * clicked. It labels each box, loads its state from the cat1 preference fields and attaches one
 * change listener per box. The Wino5 and Wino6 listeners persist their value and refresh summary
 * section 1.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

class CheckDialogPreferenceListener implements Preference.OnPreferenceClickListener {
    final Pref pref;
    final PreferenceScreen screen;

    CheckDialogPreferenceListener(Pref pref, PreferenceScreen screen) {
        this.pref = pref;
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The layout is inflated with a null parent because the dialog, not an existing view
        // group, hosts it.
        View v = pref.inflater.inflate(R.layout.dialog_check, null);
        CheckBox wCheck = (CheckBox) v.findViewById(R.id.pcheck1);
        CheckBox wCheck2 = (CheckBox) v.findViewById(R.id.pcheck2);
        CheckBox wCheck3 = (CheckBox) v.findViewById(R.id.pcheck3);
        CheckBox wCheck4 = (CheckBox) v.findViewById(R.id.pcheck4);
        CheckBox wCheck5 = (CheckBox) v.findViewById(R.id.pcheck5);
        CheckBox wCheck6 = (CheckBox) v.findViewById(R.id.pcheck6);
        wCheck.setText(AppUtils.getString(R.string.s233));
        wCheck2.setText(AppUtils.getString(R.string.s234));
        wCheck3.setText(AppUtils.getString(R.string.s119));
        wCheck4.setText(AppUtils.getString(R.string.s236));
        wCheck5.setText(AppUtils.getString(R.string.s237));
        wCheck6.setText(AppUtils.getString(R.string.s238));
        // States are set before any listener is attached, so loading the stored values triggers no
        // writes or summary refreshes.
        wCheck.setChecked(Pref.cat1Opt1);
        wCheck2.setChecked(Pref.cat1Opt2);
        wCheck3.setChecked(Pref.cat1Opt3);
        wCheck4.setChecked(Pref.cat1Opt4);
        wCheck5.setChecked(Pref.cat1Opt5);
        wCheck6.setChecked(Pref.cat1Opt6);


        wCheck.setOnCheckedChangeListener(new WinoCheckListener(this));
        wCheck2.setOnCheckedChangeListener(new WinoOption3Listener(this));
        wCheck3.setOnCheckedChangeListener(new WinoOption4Listener(this));
        wCheck4.setOnCheckedChangeListener(new WinoOption2Listener(this));
        wCheck5.setOnCheckedChangeListener(new Wino5CheckListener(this));
        wCheck6.setOnCheckedChangeListener(new Wino6CheckListener(this));
        // The dialog is titled with s232 and shows the inflated view.
        Pref.showInfoDialog(pref, R.string.s232, v);
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
