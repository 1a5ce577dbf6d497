package com.dv.get;

import android.view.View;

/**
 * Only asks main to close the dialog; the Main argument is not kept.
 */
class MainMenuClick implements View.OnClickListener
{
	final Main.LinksFileDialog owner;


	MainMenuClick(Main.LinksFileDialog f, Main m) {

		owner = f;
	}


	@Override
	public void onClick(View v) {
		owner.main.closeDialog();
	}
}
