/*
 * Closes the editor's flags dialog through the page's editor when the bound view is clicked.
 */
package com.dv.get;

import android.view.View;

class AEditorClickListener implements View.OnClickListener {
    final AEditor.FlagsDialog page;

    AEditorClickListener(AEditor.FlagsDialog page, AEditor editor) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.editor.closeDialog();
    }
}
