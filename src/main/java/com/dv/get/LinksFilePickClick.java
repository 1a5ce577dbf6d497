/*
 * On click, passes the host activity of the dialog's Main and the dialog's dataIndex to
 * AppUtils.openLink.
 */
package com.dv.get;

import android.view.View;

class LinksFilePickClick implements View.OnClickListener
{
	final Main.LinksFileDialog owner;


	LinksFilePickClick(Main.LinksFileDialog f, Main m) {
		owner = f;
	}


	@Override
	public void onClick(View action) {
		AppUtils.openLink(owner.main.hostActivity, owner.dataIndex);
	}
}
