package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a pick from a list of name options: it closes the editor's dialog and puts the chosen
 * entry in as the name.
 */
class EditorItemClickListener3 implements AdapterView.OnItemClickListener {
	
	final AEditor editor;
	final String[] options;
	
	EditorItemClickListener3(AEditor e, String[] strs) {
		editor = e;
		options = strs;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		editor.closeDialog();
		// arg2 is the clicked position and must index options directly. Trimming drops surrounding
		// spaces before the text is set.
		final String option = options[arg2].trim();
		editor.setNameText(option);
	}
	
}
