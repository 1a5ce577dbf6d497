package com.dv.get;

class EditorInitRunnable implements Runnable {
	final AEditor editor;

	EditorInitRunnable(AEditor ae) {editor=ae;}

	public void run() {
		// Flips the expanded state, then redraws the panel and the scroll position.
		AppUtils.toggleFlag("SEDIT0");
		editor.updateExpandPanel();
		editor.scheduleUpdate();
	}
}
