/*
 * Uses the same radio pair sync as EditorRadioClickListener, but with the field groups swapped.
 * Fields 1–3 are enabled when radioOff is unchecked, and fields 4–5 when it is checked.
 */
package com.dv.get;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

class EditorRadioClickListener2 implements View.OnClickListener {
    final RadioButton radioOn;
    final RadioButton radioOff;
    final EditText field1;
    final EditText field2;
    final EditText field3;
    final EditText field4;
    final EditText field5;

    EditorRadioClickListener2(AEditor editor, RadioButton radioOn, RadioButton radioOff, EditText field1, EditText field2, EditText field3, EditText field4, EditText field5) {


        this.radioOn = radioOn;
        this.radioOff = radioOff;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
    }

    @Override
    public void onClick(View v) {
        radioOn.setChecked(!radioOff.isChecked());
        // For example, with radioOff checked, radioOn is cleared, fields 1–3 are disabled and
        // fields 4–5 are editable.
        field1.setEnabled(!radioOff.isChecked());
        field2.setEnabled(!radioOff.isChecked());
        field3.setEnabled(!radioOff.isChecked());
        field4.setEnabled(radioOff.isChecked());
        field5.setEnabled(radioOff.isChecked());
    }
}
