/*
 * Opens editor dialog 4 only when the editor's dialogFlag is true and AppUtils.isNoteShown reports
 * NOTE_URLBROW as shown.
 */
package com.dv.get;

class EditorUrlBrowserRunnable implements Runnable
{
    final AEditor editor;

    EditorUrlBrowserRunnable(AEditor em)
    {
        editor = em;
    }

    @Override
    public void run()
    {
        if (editor.dialogFlag == false) {
            return;
        }
        if (AppUtils.isNoteShown("NOTE_URLBROW")) {
            editor.openDialog(4);
        }
    }
}
