/*
 * Lowers a seek-bar preference's upper bound by 3 per click, but only for the preferences titled
 * s213 or s215; any other preference ignores the click.
 */
package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

class DecrementClickListener implements View.OnClickListener {
	final Pref.SeekBarPreference numberPref;
	
	DecrementClickListener(Pref.SeekBarPreference numberPref) {
		this.numberPref = numberPref;
	}

	@Override public void onClick(View v) {
		if (numberPref.titleRes == R.string.s213 || numberPref.titleRes == R.string.s215) {
			// The guard comes before subtracting, so 6 becomes 3 and further clicks do nothing;
			// the bar's max is maxValue minus minValue because SeekBar counts from 0.
			if (numberPref.maxValue > 5) {
				numberPref.maxValue -= 3;
				numberPref.rightLabel.setText("" + numberPref.maxValue);
				numberPref.seekBar.setMax(numberPref.maxValue - numberPref.minValue);
			}
		}
	}
}
