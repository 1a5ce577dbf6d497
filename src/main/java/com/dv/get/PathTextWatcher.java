/*
 * Watches the folder-name field and updates the OK button after each edit; the before and on hooks
 * do nothing.
 */
package com.dv.get;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the new-folder OK button only while the typed folder name holds a non-blank character.
 */
final class PathTextWatcher implements TextWatcher {
	final APath path;
	final Button button;

	PathTextWatcher(APath p, Button okButton) {
		path = p;
		button = okButton;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	public void afterTextChanged(Editable e) {
		// Trimming first means a name made only of spaces keeps OK disabled. For example, "   "
		// gives length 0 while " a " gives 1 and enables it.
		AppUtils.setViewEnabled(button, e.toString().trim().length() != 0);
	}
}
