/*
 * Lets the name field scroll its own text: once it holds more lines than edit_maxline, the parent
 * may not intercept touches from press to release. Every event is passed to the view and reported
 * as handled.
 */
package com.dv.get;

import android.view.MotionEvent;
import android.view.View;

import com.dv.adm2.R;

class EditorLineTouchListener implements View.OnTouchListener {
	final AEditor editor;

	EditorLineTouchListener(AEditor editor) {
		this.editor = editor;
	}

	public boolean onTouch(View v, MotionEvent m) {
		if (editor.nameEdit.getLineCount() > editor.getResources().getInteger(R.integer.edit_maxline)) {
			if (m.getAction() == MotionEvent.ACTION_DOWN) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
			} else if (m.getAction() == MotionEvent.ACTION_UP) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		if (v != null) try {
			v.onTouchEvent(m);
		} catch (Throwable e) { }
		return true;
	}
}
