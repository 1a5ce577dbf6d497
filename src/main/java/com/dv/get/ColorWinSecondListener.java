/*
 * When box 2 changes, box 1 gets the opposite state, and cat4Opt2 and cat4Opt1 are saved as a pair
 * under COLR_WINI2 and COLR_WINI1.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ColorWinSecondListener implements CompoundButton.OnCheckedChangeListener {
	final CheckBox otherBox;
	final ColorPreferenceClickListener helper;

	ColorWinSecondListener(ColorPreferenceClickListener p, CheckBox b) {helper=p;otherBox=b;}

	public void onCheckedChanged(CompoundButton b, boolean c) {
		// The shared busy flag makes the partner's listener, fired by the setChecked call below,
		// return without writing anything.
		if (helper.pref.busy) {return;} else {helper.pref.busy=true;}
		otherBox.setChecked(!c); helper.pref.busy=false;

		Pref.cat4Opt2=c;
		Pref.cat4Opt1=!c;
		Pref.editor.putBoolean("COLR_WINI2",c)
			.putBoolean("COLR_WINI1",!c).commit();

		helper.pref.updateSummary(helper.screen,4);
	}
}
