package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dv.adm2.R;

class AddTextClickListener implements OnClickListener {

	final AEditor.PlanDialog owner;
	final EditText text;

	AddTextClickListener(AEditor.PlanDialog owner, AEditor editor,
			EditText text) {

		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// Constructs an inner TimePickerDialog bound to this text field; the instance is
		// not kept here.
		owner.new TimePickerDialog(R.string.s254, owner.editor.getPlanStop(), text);
	}

}
