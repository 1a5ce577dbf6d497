/*
 * Click listener that only dismisses the Pref object's current dialog.
 */
package com.dv.get;

import android.view.View;

class PrefCancelClick implements View.OnClickListener
{
	final Pref prefs;


	PrefCancelClick(Pref p) {
		prefs = p;
	}


	@Override
	public void onClick(View v) {
		prefs.dismissDialog();
	}
}
