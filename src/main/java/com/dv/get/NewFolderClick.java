/*
 * Handles the new-folder button. It closes the picker, appends the trimmed name to the shared
 * APath.currentPath, rebuilds editorPath from it and refreshes the folder list. A blank name only
 * closes the picker.
 */
package com.dv.get;

import android.view.View;
import android.widget.EditText;

class NewFolderClick implements View.OnClickListener
{
	final APath path;
	final EditText input;


	NewFolderClick(APath p, EditText e) {
		path = p;
		input = e;
	}


	@Override
	public void onClick(View v) {
		APath.dismissPicker(path);

		if (input.getText().toString().trim().length() > 0) {
			APath.currentPath = APath.currentPath + "/" + input.getText().toString().trim();
			path.editorPath = path.buildPath(APath.currentPath);
			path.updateFolderList();
		}
	}
}
