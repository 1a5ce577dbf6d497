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

		// The keyboard is hidden before the selection changes.
		AEditor.hideKeyboard(editor);

		editor.selectItem(position);
	}
}
