package com.dv.get;

import android.widget.EditText;

class EditTextWrapper extends Main.ImportDialog.NameWatcher<EditText> {
	
	EditTextWrapper(Main.ImportDialog.ImportAdapter adapter, EditText view) {
		// The qualified super call ties this inner NameWatcher to the adapter's dialog instance.
		adapter.dialog.super(view);
	}

}
