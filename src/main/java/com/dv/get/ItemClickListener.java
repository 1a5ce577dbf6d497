/*
 * Handles a pick in a sort dialog: it stores the chosen code, sorts the items by it, dismisses the
 * dialog and refreshes the list.
 */
package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.download.DownloadList;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceClickListener choice;

    ItemClickListener(ChoiceClickListener choice) {
        this.choice = choice;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes indexMap.codes, so the dialog rows must match that array's
        // order.
        choice.choice.selected = AppUtils.indexMap.codes[position];
        DownloadList.sortBy(choice.choice.selected, choice.choice.items);
        choice.choice.dialog.dismiss();
        choice.choice.refreshList();
    }
}
