/*
 * Maps seek-bar progress to ASite.speedLimit and shows the value highlighted. The site is flagged
 * as edited only when a touch ends.
 */
package com.dv.get;

import android.widget.SeekBar;
import android.widget.TextView;

class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ASite site;
	
	SpeedSeekListener(ASite site) {
		this.site = site;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress starts at 0, so the limit is 16 at the left end and reaches 961 at progress
		// 945.
		ASite.speedLimit = 16 + progress;
		// 961 is the top of the scale and means no limit
		AppUtils.setText(site.speedText, " " + (ASite.speedLimit == 961 ? "MAX" : AppUtils.formatSpeed(ASite.speedLimit)));
		AppUtils.setHighlighted(site.speedText, true);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		ASite.editing = true;
	}
}
