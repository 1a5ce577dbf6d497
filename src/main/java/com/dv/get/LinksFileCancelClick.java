package com.dv.get;

import android.view.View;

/**
 * Only asks main to close the dialog; the Main argument is not kept.
 */
class LinksFileCancelClick implements View.OnClickListener
{
	final Main.LinksFileDialog owner;


	LinksFileCancelClick(Main.LinksFileDialog f, Main m) {

		owner = f;
	}


	@Override
	public void onClick(View v) {
		owner.main.closeDialog();
	}
}
