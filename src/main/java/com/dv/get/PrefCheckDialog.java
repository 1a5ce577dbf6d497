/*
 * Builds a fresh dialog of checkboxes on each preference click. check0 reflects noteButton0, and
 * seven boxes reflect cat8Opt1 to cat8Opt7. Each box gets a listener that saves its flag. The
 * listeners for the sixth and seventh flags then call limitChecked with that box's array index.
 * limitChecked counts the cat8 flags and, when enough are on, unchecks another box. That box's own
 * listener then runs and saves the new state.
 */
package com.dv.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.adm2.R;

class PrefCheckDialog implements Preference.OnPreferenceClickListener {
    final Pref pref;
    final PreferenceScreen screen;
    /**
     * Set once in the constructor and cleared on the first limitChecked call, so the hint appears
     * once per instance, not once per dialog shown.
     */
    boolean firstShow;
    private CheckBox check0;
    /**
     * Non-private because limitChecked reads these from another instance. They are reassigned on
     * every click.
     */
    CheckBox check1, check2, check3, check4, check5, check6, check7;

    PrefCheckDialog(Pref pref, PreferenceScreen screen) {
        this.pref = pref;
        this.screen = screen;
        this.firstShow = true;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        final View view = pref.inflater.inflate(R.layout.dialog_check, null);
        check0 = (CheckBox) view.findViewById(R.id.pcheck0);
        check1 = (CheckBox) view.findViewById(R.id.pcheck1);
        check2 = (CheckBox) view.findViewById(R.id.pcheck2);
        // check7 sits third: it shows cat8Opt3 and uses NdCheckListener3, while check3 to
        // check6 show cat8Opt4 to cat8Opt7.
        check7 = (CheckBox) view.findViewById(R.id.pcheck7); 
        check3 = (CheckBox) view.findViewById(R.id.pcheck3);
        check4 = (CheckBox) view.findViewById(R.id.pcheck4);
        check5 = (CheckBox) view.findViewById(R.id.pcheck5);
        check6 = (CheckBox) view.findViewById(R.id.pcheck6);

        // check0, check7 and pview0 are made visible here. The shared layout may leave them hidden
        // for other uses.
        check0.setVisibility(View.VISIBLE);
        check7.setVisibility(View.VISIBLE);
        view.findViewById(R.id.pview0).setVisibility(View.VISIBLE);

        check0.setText(AppUtils.getStyledText(R.string.s751));
        check1.setText(AppUtils.getText(R.string.s019));
        check2.setText(AppUtils.getText(R.string.s020));
        check7.setText(AppUtils.getText(R.string.s012));
        check3.setText(AppUtils.getText(R.string.s250));
        check4.setText(AppUtils.getText(R.string.s001));
        check5.setText(AppUtils.getText(R.string.s002));
        check6.setText(AppUtils.getText(R.string.s103));
        check0.setChecked(Pref.noteButton0);
        check1.setChecked(Pref.cat8Opt1);
        check2.setChecked(Pref.cat8Opt2);
        check7.setChecked(Pref.cat8Opt3); 
        check3.setChecked(Pref.cat8Opt4);
        check4.setChecked(Pref.cat8Opt5);
        check5.setChecked(Pref.cat8Opt6);
        check6.setChecked(Pref.cat8Opt7);
        // Listeners are attached after the initial setChecked calls, so filling the boxes does not
        // write preferences or trigger limitChecked.
        check0.setOnCheckedChangeListener(new NdCheckListener0(this));
        check1.setOnCheckedChangeListener(new NdCheckListener1(this));
        check2.setOnCheckedChangeListener(new NdCheckListener2(this));
        check7.setOnCheckedChangeListener(new NdCheckListener3(this));
        check3.setOnCheckedChangeListener(new NdCheckListener4(this));
        check4.setOnCheckedChangeListener(new NdCheckListener5(this));
        check5.setOnCheckedChangeListener(new ButtOption6Listener(this));
        check6.setOnCheckedChangeListener(new ButtOption7Listener(this));
        
        Pref.showInfoDialog(pref, R.string.s230, view);
        return true;
    }

    /**
     * Instance form of limitChecked, with this dialog as owner.
     */
    void updateCheckState(int ind) { limitChecked(this, ind); }

    // Shows the hint once; with four or more buttons checked, unchecks one lying away from the given index
    static void limitChecked(PrefCheckDialog owner, int ind) {
        // The hint is shown even when the change leaves fewer than four flags on.
        if (owner.firstShow) {
            owner.firstShow = false;
            AppUtils.showHint(R.string.s229);
        }
        int c = 0;
        if (Pref.cat8Opt1) c++;
        if (Pref.cat8Opt2) c++;
        if (Pref.cat8Opt3) c++;
        if (Pref.cat8Opt4) c++;
        if (Pref.cat8Opt5) c++;
        if (Pref.cat8Opt6) c++;
        if (Pref.cat8Opt7) c++;
        // check0's noteButton0 is not counted.
        if (c<4) return;
        // Array order follows cat8Opt1 to cat8Opt7, so ind is the flag number minus one;
        // ButtOption6 passes 5.
        final CheckBox check[] = new CheckBox[] {owner.check1, owner.check2, owner.check7, owner.check3, owner.check4, owner.check5, owner.check6};
        // The scan skips slots ind-1 to ind+1 and unchecks the first checked box from the end,
        // else from the start. For example, ind 5 with cat8Opt1, 2 and 3 on gives c=4. This loop
        // is empty because 6 is not greater than 6. The next loop scans 0 to 3 and unchecks
        // check1.
        for (int i=check.length-1; i>ind+1; i--)
            if (check[i].isChecked()) {
                check[i].setChecked(false);
                return;
            }
        // setChecked(false) runs that box's listener, which saves the flag before this method
        // returns.
        for (int i=0; i<ind-1; i++)
            if (check[i].isChecked()) {
                check[i].setChecked(false);
                return;
            }
    }
}
