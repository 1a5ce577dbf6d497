/*
 * Closes the editor's list dialog and applies the tapped row's position as the file type value.
 */
package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

class EditorItemClickListener2 implements AdapterView.OnItemClickListener {
			final
	 AEditor editor;

 EditorItemClickListener2(AEditor aEditor) {
	this.editor = aEditor;
}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

		// The list is closed before the type changes.
		editor.closeDialog();

		// The row position is passed as the file type value with no mapping.
		editor.setFileTypeValue(position);
	}
}
