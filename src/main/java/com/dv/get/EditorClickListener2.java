package com.dv.get;

import android.view.View;

class EditorClickListener2 implements View.OnClickListener
{
    final AEditor editor;

    EditorClickListener2(AEditor ed)
    {
        editor = ed;
    }

    @Override
    public void onClick(View v) {
        editor.closeDialog();
        // Closes the dialog, then sets the NOTE_URLBROW flag to false, unlike
        // EditorClickListenerSimple.
        AppUtils.markNoteShown("NOTE_URLBROW", false);
        return;
    }
}
