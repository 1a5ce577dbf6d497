/*
 * Raises a seek-bar preference's upper bound by 3 per click, but only for the preferences titled
 * s213 or s215.
 */
package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

class IncrementClickListener implements View.OnClickListener {
	final Pref.SeekBarPreference numberPref;
	
	IncrementClickListener(Pref.SeekBarPreference numberPref) {
		this.numberPref = numberPref;
	}

	@Override public void onClick(View v) {
		if (numberPref.titleRes == R.string.s213 || numberPref.titleRes == R.string.s215) {
			// The check comes before adding, so 33 becomes 36; the bar's max leaves out minValue
			// because SeekBar counts from 0.
			if (numberPref.maxValue < 34) {
				numberPref.maxValue += 3;
				numberPref.rightLabel.setText("" + numberPref.maxValue);
				numberPref.seekBar.setMax(numberPref.maxValue - numberPref.minValue);
			}
		}
	}
}
