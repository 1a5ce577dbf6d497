/*
 * Sets the folder preference's current path to its stored value, then closes the dialog.
 */
package com.dv.get;

import android.view.View;

class PrefItemClickListener implements View.OnClickListener {
    final Pref.FolderPref item;

    PrefItemClickListener(Pref.FolderPref item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.currentPath = item.prefValue;
        item.pref.dismissDialog();
    }
}
