/*
 * When box 4 changes, box 3 gets the opposite state, and cat4Opt4 and cat4Opt3 are saved as a pair
 * under COLR_WINI4 and COLR_WINI3.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ColorWinFourthListener implements CompoundButton.OnCheckedChangeListener {
	final CheckBox otherBox;
	final ColorPreferenceClickListener helper;

	ColorWinFourthListener(ColorPreferenceClickListener p, CheckBox b) {helper=p;otherBox=b;}

	public void onCheckedChanged(CompoundButton b, boolean c) {
		// The shared busy flag makes the partner's listener, fired by the setChecked call below,
		// return without writing anything.
		if (helper.pref.busy) {return;} else {helper.pref.busy=true;}
		otherBox.setChecked(!c); helper.pref.busy=false;

		Pref.cat4Opt4=c;
		Pref.cat4Opt3=!c;
		Pref.editor.putBoolean("COLR_WINI4",c)
			.putBoolean("COLR_WINI3",!c).commit();

		helper.pref.updateSummary(helper.screen,4);
	}
}
