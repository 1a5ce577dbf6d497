/*
 * Closes the editor's dialog through the plan dialog's editor reference when clicked, whatever
 * view was clicked.
 */
package com.dv.get;

import android.view.View;

class AEditorClickListener2 implements View.OnClickListener {
    final AEditor.PlanDialog f;

    AEditorClickListener2(AEditor.PlanDialog f, AEditor editor) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.editor.closeDialog();
    }
}
