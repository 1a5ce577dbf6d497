package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.adm2.R;

/**
 * Handles a tap in the path picker list by closing the picker first. If the tapped item equals
 * string s021 ignoring case, picker dialog 2 opens. Otherwise the editor path is rebuilt from the
 * item, joined into APath.currentPath, and the folder list is refreshed.
 */
class PathItemClickListener implements AdapterView.OnItemClickListener
{
    final APath path;
    final String[] items;

    PathItemClickListener(APath p, String[] its)
    {
        path = p;
        items = its;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int index, long id)
    {
        APath.dismissPicker(path);

        if (
            items[index]
            .compareToIgnoreCase(
                AppUtils.getText(R.string.s021)
            ) == 0
        ) {
            path.showPickerDialog(2);
        }
        else {
            path.editorPath = path.buildPath(
                items[index]
            );

            // The boolean passed to joinPath is true only when editorText has exactly 4
            // characters.
            APath.currentPath = AppUtils.joinPath(
                (
                    (path.editorText.length() != 0) &&
                    (path.editorText.length() == 4)
                ),
                path.editorPath
            );

            path.updateFolderList();
        }
    }
}
