/*
 * Seek bar handler for the thread count in the site form: each move stores the count and shows it
 * highlighted, and the end of a drag marks the form as edited.
 */
package com.dv.get;

import android.widget.SeekBar;

class ThreadSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ASite site;
	
	ThreadSeekListener(ASite site) {this.site = site;}

	@Override
	public void onProgressChanged(SeekBar seekBar, 
            int progress, boolean fromUser) {
		// Progress is zero-based, so position 0 gives a thread count of 1 and position 9 gives 10.
		ASite.threadCount = progress + 1;
		AppUtils.setText(site.threadText, " " + ASite.threadCount); 
		AppUtils.setHighlighted(site.threadText, true);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// editing is set only when the drag ends, not on each progress step.
		ASite.editing = true;
	}
}
