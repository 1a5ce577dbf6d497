package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import base.app.core.util.SupportUtil;

import com.dv.adm2.R;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem;

final class WebSubmitClickListener implements OnClickListener {

	final EditText userText;
	final EditText nameText;

	WebSubmitClickListener(EditText userText, EditText nameText) {
		this.userText = userText;
		this.nameText = nameText;
	}

	@Override
	public void onClick(View v) {
		Web.closeDrawers();
		// The name comes from userText and the url from nameText.
		final String name = SupportUtil.textOf(userText);
		final String url = SupportUtil.textOf(nameText);
		// Both fields are required. If either is empty nothing is saved, though the drawers are
		// already closed.
		if (name.length() == 0 || url.length() == 0)
			return;
		// A pending item is updated in place before startBookUpdate runs; otherwise a new
		// DownloadItem is built from the entered values.
		if (Web.editItem != null) {
			Web.editItem.title = name;
			Web.editItem.url = url;
			Database.startBookUpdate();
		} else {
			new DownloadItem(0, url, name);
			AppUtils.toast(R.string.s073);
		}
		Web.refreshHostAdapter();
	}

}
