package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a pick from a list of links: it closes the editor's dialog and passes the chosen entry,
 * untrimmed, to applyLink.
 */
class ListItemClickListener2 implements AdapterView.OnItemClickListener {

	final AEditor editor;
	final String[] options;

	ListItemClickListener2(AEditor e, String[] strs) {
		editor = e;
		options = strs;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		editor.closeDialog();
		editor.applyLink(options[arg2]);
	}

}
