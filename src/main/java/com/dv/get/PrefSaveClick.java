/*
 * On click it only dismisses the Pref dialog and stores nothing itself.
 */
package com.dv.get;

import android.view.View;

class PrefSaveClick implements View.OnClickListener
{
	final Pref prefs;


	PrefSaveClick(Pref p) {
		prefs = p;
	}


	@Override
	public void onClick(View v) {
		prefs.dismissDialog();
	}
}
