package com.dv.get;

class EditorDelayedRunnable implements Runnable {
	final AEditor editor;

	EditorDelayedRunnable(AEditor ae) {editor=ae;}

	public void run() {
		// Repeats every 200 ms through editor.refreshRunnable and stops once editor.handler is null.
		if (editor.handler==null) {return;}
		if (editor.handler!=null) {
			editor.updateButtons();
			editor.handler.postDelayed(editor.refreshRunnable,200);
		}
	}
}
