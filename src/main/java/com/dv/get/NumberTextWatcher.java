/*
 * Ties a NumberPreference's OK button to its input field and acts only after each edit; the other
 * two hooks are left empty.
 */
package com.dv.get;

import android.text.Editable;
import android.text.TextWatcher;

class NumberTextWatcher implements TextWatcher {
	final Pref.NumberPreference holder;

	NumberTextWatcher(Pref.NumberPreference holder) {
		this.holder = holder;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	// OK stays enabled only while the number field is not empty.
	public void afterTextChanged(Editable e) {
		// The raw length is used, so a field holding only spaces still enables OK.
		AppUtils.setViewEnabled(holder.okButton, e.length() != 0);
	}
}
