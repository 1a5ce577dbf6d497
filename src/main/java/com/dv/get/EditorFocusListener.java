package com.dv.get;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditorFocusListener implements View.OnFocusChangeListener
{
    final AEditor editor;

    EditorFocusListener(AEditor ed)
    {
        editor = ed;
    }

    @Override
    public void onFocusChange(View v, boolean focus)
    {
        // Acts only when focus is gained, fileTypeIndex is non-zero and the editor is not busy.
        if (
            (focus == true) &&
            (AEditor.fileTypeIndex != 0) &&
            (editor.busy == false)
        ) {
            try {
                // Selects up to the last dot, e.g. "file.zip" selects "file"; with no dot the whole
                // name is selected.
                int dot = editor.nameText().lastIndexOf(".");
                editor
                .nameEdit
                .setSelection(
                    0,
                    dot < 0 ? editor.nameEdit.length() : dot
                );

                InputMethodManager imm =
                    (InputMethodManager)
                        AppUtils.context.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        );

                imm.showSoftInput(
                    editor.nameEdit,
                    0
                );
            } catch(Throwable ignored) {}
        }
    }
}
