/*
 * Opens the folder picker for this preference's pathLevel from the preference screen's activity.
 */
package com.dv.get;

import android.view.View;

class PrefOpenClickListener implements View.OnClickListener {
    final Pref.FolderPref item;

    PrefOpenClickListener(Pref.FolderPref item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openFolderPicker(item.pref.activity, item.pathLevel);
    }
}
