/*
 * Opens a dialog of six checkboxes for the category 3 options. Each box is labelled, set from its
 * Pref.cat3Opt field, and given its own listener. Those listeners write the option and its key,
 * then refresh the category 3 summary.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

class PrefCheckDialogClickListener implements Preference.OnPreferenceClickListener {
    final Pref pref;
    final PreferenceScreen screen;

    PrefCheckDialogClickListener(Pref pref, PreferenceScreen screen) {
        this.pref = pref;
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        View page = pref.inflater.inflate(R.layout.dialog_check, null);
        CheckBox check1 = (CheckBox) page.findViewById(R.id.pcheck1), check2 = (CheckBox) page.findViewById(R.id.pcheck2), check3 = (CheckBox) page.findViewById(R.id.pcheck3), check4 = (CheckBox) page.findViewById(R.id.pcheck4), check5 = (CheckBox) page.findViewById(R.id.pcheck5), check6 = (CheckBox) page.findViewById(R.id.pcheck6);
        check1.setText(AppUtils.getString(R.string.s233));
        check2.setText(AppUtils.getString(R.string.s234));
        check3.setText(AppUtils.getString(R.string.s119));
        check4.setText(AppUtils.getString(R.string.s236));
        check5.setText(AppUtils.getString(R.string.s237));
        check6.setText(AppUtils.getString(R.string.s238));
        // Initial states are set before any listener is attached, so opening the dialog fires no
        // callbacks and writes no preferences.
        check1.setChecked(Pref.cat3Opt1);
        check2.setChecked(Pref.cat3Opt2);
        check3.setChecked(Pref.cat3Opt3);
        check4.setChecked(Pref.cat3Opt4);
        check5.setChecked(Pref.cat3Opt5);
        check6.setChecked(Pref.cat3Opt6);
        // Each box gets a separate listener class. For example, box 4 writes cat3Opt4 under
        // TOPW_WINO2, and boxes 5 and 6 write TOPW_WINO5 and TOPW_WINO6.
        check1.setOnCheckedChangeListener(new TopWino1Listener(this));
        check2.setOnCheckedChangeListener(new TopWino3Listener(this));
        check3.setOnCheckedChangeListener(new TopWino4Listener(this));
        check4.setOnCheckedChangeListener(new TopWinoCheckListener(this));
        check5.setOnCheckedChangeListener(new TopWinoCheckListener5(this));
        check6.setOnCheckedChangeListener(new TopWinoCheckListener6(this));
        Pref.showInfoDialog(pref, R.string.s232, page);
        // Returning true marks the preference click as handled.
        return true;
    }
}
