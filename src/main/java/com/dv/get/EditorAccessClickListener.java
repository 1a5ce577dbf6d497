/*
 * Closes the editor's open dialog when the hash dialog's button is clicked; the editor argument is
 * unused.
 */
package com.dv.get;

import android.view.View;

class EditorAccessClickListener implements View.OnClickListener {
    final AEditor.HashDialog owner;

    EditorAccessClickListener(AEditor.HashDialog owner, AEditor editor) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editor.closeDialog();
    }
}
