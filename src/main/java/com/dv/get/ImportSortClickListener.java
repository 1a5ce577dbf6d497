package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

/**
 * Opens the sort-type list for the import dialog, with the current type preselected. The list
 * dialog is stored in sortDialog so that ImportSortItemListener can dismiss it.
 */
class ImportSortClickListener implements View.OnClickListener {

	final Main.ImportDialog dialog;

	ImportSortClickListener(Main.ImportDialog dialog, Main main) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// selected stays -1 when the current type is not among typeOptions.values. If a value
		// appears more than once, the last match wins.
		int selected = -1;
		for (int i = 0; i < AppUtils.typeOptions.values.length; i++) {
			if (dialog.selectedType == AppUtils.typeOptions.values[i]) {
				selected = i;
			}
		}
		dialog.sortDialog = AppUtils.typeOptions.showList(dialog.main.hostActivity,
				true, R.string.s117, null, selected,
				new ImportSortItemListener(this));
	}

}
