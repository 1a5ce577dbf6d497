/*
 * Supplies the import dialog's name watcher for an EditText, using the adapter's dialog as the
 * enclosing instance.
 */
package com.dv.get;

import android.widget.EditText;

class ImportNameWatcher extends Main.ImportDialog.NameWatcher<EditText> {
	
	ImportNameWatcher(Main.ImportDialog.ImportAdapter adapter, EditText view) {
		adapter.dialog.super(view);
	}

}
