/*
 * Finishes the editor activity when the view is clicked.
 */
package com.dv.get;

import android.view.View;

class EditorFinishClickListener implements View.OnClickListener {
    final AEditor editor;

    EditorFinishClickListener(AEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        editor.finish();
    }
}
