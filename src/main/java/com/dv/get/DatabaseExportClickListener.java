/*
 * Click handler that runs the database export on a fresh thread for each click; the Pref argument
 * is not kept.
 */
package com.dv.get;

import android.view.View;

class DatabaseExportClickListener implements View.OnClickListener
{
	DatabaseExportClickListener(Pref psc) {}


	@Override
	public void onClick(View v) {
		// The work runs on a new thread so the click handler returns at once.
		new DatabaseExportThread(this).start();
	}
}
