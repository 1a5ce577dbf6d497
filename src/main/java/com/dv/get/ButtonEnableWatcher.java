/*
 * Enables the button only while both the edited text and the second input field hold non-blank
 * text, and recomputes this after every edit.
 */
package com.dv.get;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

final class ButtonEnableWatcher implements TextWatcher{


		final Button button;
		final EditText text;

		ButtonEnableWatcher(Button okButton, EditText nameInput){
			this.button=okButton;
			this.text=nameInput;
		}

		public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) { }
		public void onTextChanged(CharSequence p1, int p2, int p3, int p4){}
		/**
		 * Both values are trimmed, so input made only of spaces still counts as empty and keeps
		 * the button disabled.
		 */
		public void afterTextChanged(Editable e){
			AppUtils.setViewEnabled(button,
									e.toString().trim().length()!=0
									&& text.getText().toString().trim().length()!=0);
		}


	}
