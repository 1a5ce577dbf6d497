package com.dv.get;

class EditorDelayedRunnable implements Runnable {
	final AEditor editor;

	EditorDelayedRunnable(AEditor ae) {editor=ae;}

	public void run() {
		// Repeats every 200 ms through editor.refreshTask and stops once editor.handler is null.
		if (editor.handler==null) {return;}
		if (editor.handler!=null) {
			AEditor.tickUpdate(editor);
			editor.handler.postDelayed(editor.refreshTask,200);
		}
	}
}
