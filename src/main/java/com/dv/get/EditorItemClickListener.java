package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

class EditorItemClickListener implements AdapterView.OnItemClickListener{
	final AEditor editor;
	
	EditorItemClickListener(AEditor act){
		editor = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int i, long id) {
			// Runs the editor's pre-selection step before the tapped row is selected.
			AEditor.beforeItemSelect(editor);
			editor.selectItem(i);
	}

}
