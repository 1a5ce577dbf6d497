package com.dv.get;

class EditorInitRunnable implements Runnable {
	final AEditor editor;

	EditorInitRunnable(AEditor ae) {editor=ae;}

	public void run() {
		// Runs in a fixed order: views, then listeners, then saved session items.
		AppUtils.logScreen("SEDIT0");
		editor.initViews();
		editor.initListeners();
		editor.loadSessionItems();
	}
}
