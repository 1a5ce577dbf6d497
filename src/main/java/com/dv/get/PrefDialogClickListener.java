/*
 * Builds and shows a dialog of seven checkboxes for the category 5 options when its preference is
 * clicked. Each box gets a label, its current Pref value and a listener that writes changes back.
 * The listeners receive this object so they can reach the Pref screen and its PreferenceScreen.
 * Which boxes are visible depends on Pref.listButton and on the edit_maxline integer resource.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

class PrefDialogClickListener implements Preference.OnPreferenceClickListener {
    final Pref prefs;
    final PreferenceScreen screen;

    PrefDialogClickListener(Pref prefs, PreferenceScreen screen) {
        this.prefs = prefs;
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        View v = prefs.inflater.inflate(R.layout.dialog_check, null);
        final CheckBox check2 = (CheckBox) v.findViewById(R.id.pcheck2);
        final CheckBox check1 = (CheckBox) v.findViewById(R.id.pcheck1);
        final CheckBox check3 = (CheckBox) v.findViewById(R.id.pcheck3);
        final CheckBox check4 = (CheckBox) v.findViewById(R.id.pcheck4);
        final CheckBox check5 = (CheckBox) v.findViewById(R.id.pcheck5);
        final CheckBox check6 = (CheckBox) v.findViewById(R.id.pcheck6);
        final CheckBox check7 = (CheckBox) v.findViewById(R.id.pcheck7);

        check2.setText(R.string.s100);
        check1.setText(R.string.s101);
        check3.setText(R.string.s102);
        check4.setText(R.string.s002);
        check5.setText(R.string.s001);
        check6.setText(R.string.s103);
        check7.setText(R.string.s656);

        // Checkbox numbers do not match option numbers: check7 shows cat5Opt3 and check6 shows
        // cat5Opt7, so pair each box by its listener, not by its name.
        check2.setChecked(Pref.cat5Opt2);
        check1.setChecked(Pref.cat5Opt1);
        check3.setChecked(Pref.cat5Opt4);
        check4.setChecked(Pref.cat5Opt5);
        check5.setChecked(Pref.cat5Opt6);
        check6.setChecked(Pref.cat5Opt7);
        check7.setChecked(Pref.cat5Opt3);

        check7.setVisibility(View.VISIBLE);
        // check1 is hidden while listButton is set, yet it is still loaded and wired like the
        // others.
        check1.setVisibility(!Pref.listButton ? View.VISIBLE : View.GONE);

        // Boxes 4 to 6 appear only when edit_maxline is 3 or 5; for example, a value of 4 hides
        // all three.
        final int editConst = AppUtils.context.getResources().getInteger(R.integer.edit_maxline);
        boolean flag = (editConst == 3) || (editConst == 5);
        check4.setVisibility(flag ? View.VISIBLE : View.GONE);
        check5.setVisibility(flag ? View.VISIBLE : View.GONE);
        check6.setVisibility(flag ? View.VISIBLE : View.GONE);

        // ColorButt6Listener and ColorButt7Listener use this object's prefs and screen to refresh
        // category 5's summary after saving.
        check2.setOnCheckedChangeListener(new ColorButtonListener(this));
        check1.setOnCheckedChangeListener(new ColorButton2Listener(this));
        check3.setOnCheckedChangeListener(new ColorButton3Listener(this));
        check4.setOnCheckedChangeListener(new ColorButton4Listener(this));
        check5.setOnCheckedChangeListener(new ColorButton5Listener(this));
        check6.setOnCheckedChangeListener(new ColorButt6Listener(this));
        check7.setOnCheckedChangeListener(new ColorButt7Listener(this));

        // The inflated view is passed to showInfoDialog together with the s345 string.
        Pref.showInfoDialog(prefs, R.string.s345, v);

        // Returning true reports the click as handled.
        return true;
    }
}
