package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dv.adm2.R;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem;

final class WebSubmitClickListener implements OnClickListener {

	final EditText nameField;
	final EditText urlField;

	WebSubmitClickListener(EditText nameField, EditText urlField) {
		this.nameField = nameField;
		this.urlField = urlField;
	}

	@Override
	public void onClick(View v) {
		Web.dismissDialog();
		final String name = nameField.getText().toString();
		final String url = urlField.getText().toString();
		// Both fields are required. If either is empty nothing is saved, though the dialog is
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
