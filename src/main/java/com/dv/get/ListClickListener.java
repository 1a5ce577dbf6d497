/*
 * Unless main.pickLinksFile(false) returns true, starts a LinksImportThread that fills a new list,
 * which a MainMessageHandler shares.
 */
package com.dv.get;

import android.view.View;

import java.util.ArrayList;

class ListClickListener implements View.OnClickListener {
	final Main main;

	ListClickListener(Main m) {main=m;}

	public void onClick(View v) {
		if (main.pickLinksFile(false)) return;
		ArrayList items=new ArrayList();
		MainMessageHandler handler=new MainMessageHandler(this,items);
		new LinksImportThread(this,items,handler).start();
	}
}
