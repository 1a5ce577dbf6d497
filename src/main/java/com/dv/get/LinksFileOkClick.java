/*
 * Confirms the links-file dialog: it closes the dialog, stores dataValue as DATA_IMP0 and clears
 * its Uri, blanks the import key at dataIndex, then runs the dialog's action.
 */
package com.dv.get;

import android.view.View;

class LinksFileOkClick implements View.OnClickListener
{
	final Main.LinksFileDialog owner;


	LinksFileOkClick(Main.LinksFileDialog f, Main m) {
		owner = f;
	}


	@Override
	public void onClick(View action) {
		owner.main.closeDialog();

		Pref.dataImport0Uri = "";
		Pref.dataImport0 = owner.dataValue;
		AppUtils.putString("DATA_IMP0", owner.dataValue);

		AppUtils.putString(AppUtils.getImportKeys()[owner.dataIndex], "");
		owner.runAction();
	}
}
