/*
 * Clears the stored folder for this pathLevel, persists currentPath as the preference value and
 * closes the dialog.
 */
package com.dv.get;

import android.view.View;

class ResetPrefClickListener implements View.OnClickListener {
    final Pref.FolderPref item;

    ResetPrefClickListener(Pref.FolderPref item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AppUtils.putString(AppUtils.folderKeys()[item.pathLevel], "");
        item.persistString("");
        item.persistString(item.prefValue = item.currentPath);
        // In path mode 2 the item's click listener is also run on its list view before the dialog
        // closes.
        if (item.pathMode == 2) {
            item.clickListener.onClick(item.listView);
        }
        item.pref.dismissDialog();
    }
}
