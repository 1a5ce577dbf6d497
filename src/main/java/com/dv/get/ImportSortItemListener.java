package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.download.DownloadList;

/**
 * Applies the sort type picked in the import dialog's list. It stores the type, sorts the dialog's
 * items by it, closes the list stored by ImportSortClickListener and refreshes the buttons.
 */
class ImportSortItemListener implements AdapterView.OnItemClickListener {

	final ImportSortClickListener owner;

	ImportSortItemListener(ImportSortClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes typeOptions.values, the same array the list was built from.
		owner.dialog.selectedType = AppUtils.typeOptions.values[position];
		DownloadList.sortBy(owner.dialog.selectedType, owner.dialog.items);
		owner.dialog.sortDialog.dismiss();
		owner.dialog.refreshButtons();
	}
	
}
