/*
 * Background thread that waits one second, saves the editor's item and shows a toast only if
 * saving reports success.
 */
package com.dv.get;

import com.dv.adm2.R;

class EditorDelayedToastThread extends Thread
{
    final AEditor editor;

    EditorDelayedToastThread(AEditor ed)
    {
        super();
        editor = ed;
    }

    @Override
    public void run()
    {
        // The pause runs on this thread, so the thread that started it is not held up.
        AppUtils.pause(1000L);

        // The flag is true when auto-edit is on or editMode is 1; a false return from saveItem
        // skips the toast.
        if (
            editor.saveItem(
                Pref.editAuto || (editor.editMode == 1)
            )
        ) {
            try {
                // Uses s056 when an existing item was updated, s287 otherwise, followed by a space and
                // fileName.
                AppUtils.showToast(
                    (AppUtils.getText(
                        (editor.existingItem == null) ?
                            R.string.s287 :
                            R.string.s056
                    )) + " " +
                    (AEditor.fileName),
                    false
                );
            } catch (Throwable ignored) {}
        }
    }
}
