/*
 * When run, resets the editor's session first and then calls the editor's finish.
 */
package com.dv.get;

class AEditorFinishRunnable implements Runnable {

	final AEditor editor;

	AEditorFinishRunnable(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.resetSession();
		editor.finish();
	}


}
