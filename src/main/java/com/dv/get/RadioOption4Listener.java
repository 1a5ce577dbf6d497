/*
 * Handles the fifth radio button. When it becomes checked, it dismisses the dialog, commits "4"
 * under the owner's key and reports the change to the preference screen.
 */
package com.dv.get;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class RadioOption4Listener implements OnCheckedChangeListener {

	final RadioDialogClickListener owner;

	RadioOption4Listener(RadioDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.pref.dismissDialog();
			Pref.editor.putString(owner.key, "4").commit();
			owner.pref.onPrefChanged(Pref.prefs, owner.key);
		}
	}

}
