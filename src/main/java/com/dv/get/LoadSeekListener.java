/*
 * Tracks the load-count seek bar of the site dialog, showing the count as it changes and marking
 * the site as edited once the user lets go.
 */
package com.dv.get;

import android.widget.SeekBar;

class LoadSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ASite site;
	
	LoadSeekListener(ASite site) {this.site = site;}

	@Override
	public void onProgressChanged(SeekBar seekBar, 
            int progress, boolean fromUser) {
		// The count is progress plus one, so position 0 shows 1 and the count never drops below 1.
		ASite.loadCount = progress + 1;
		AppUtils.setText(site.loadText, " " + ASite.loadCount); 
		AppUtils.setHighlighted(site.loadText, true);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// editing is set only when a drag ends, not on each progress step.
		ASite.editing = true;
	}
}
