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
			// Closes the list, then applies the tapped agent.
			editor.closeDialog();
			editor.setUserChoice(i);
	}

}
