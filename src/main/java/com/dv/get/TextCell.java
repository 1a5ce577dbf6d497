/*
 * Builds the import dialog's TextCell around an EditText, using the adapter's dialog as the
 * enclosing instance.
 */
package com.dv.get;

import android.widget.EditText;

	class TextCell extends AEditor.ImportDialog.TextCell<EditText>{
			TextCell(AEditor.ImportDialog.ImportAdapter importAdapter, EditText input){
				importAdapter.dialog.super(input);
			}
		}
