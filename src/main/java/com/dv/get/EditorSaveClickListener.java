/*
 * Saves the two hash fields from the hash dialog into the editor and refreshes its hash display.
 */
package com.dv.get;

import android.view.View;
import android.widget.EditText;

class EditorSaveClickListener implements View.OnClickListener {
    final AEditor.HashDialog owner;
    final EditText field1;
    final EditText field2;

    EditorSaveClickListener(AEditor.HashDialog owner, AEditor editor, EditText field1, EditText field2) {
        this.owner = owner;
        this.field1 = field1;
        this.field2 = field2;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, but the field views are still held, so their text can be
        // read afterwards. Empty text is stored as-is.
        owner.editor.closeDialog();
        AEditor.editMd5 = field1.getText().toString();
        AEditor.editSha1 = field2.getText().toString();
        owner.editor.updateHashText();
    }
}
