/*
 * Opens a time picker when clicked, built as an inner instance of the plan dialog, seeded with the
 * editor's plan start time and given the text field to work with.
 */
package com.dv.get;

import android.view.View;
import android.widget.EditText;

import com.dv.adm2.R;

class AEditorDialogClickListener implements View.OnClickListener {
    final AEditor.PlanDialog f;
    final EditText editText;

    AEditorDialogClickListener(AEditor.PlanDialog f, AEditor editor, EditText editText) {
        this.f = f;
        this.editText = editText;
    }

    @Override
    public void onClick(final View v) {
        f.new TimePickerDialog(R.string.s253, f.editor.getPlanStart(), editText);
    }
}
