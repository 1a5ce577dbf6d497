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
        // Acts only when focus is gained, editType is non-zero and the editor is unlocked.
        if (
            (focus == true) &&
            (AEditor.editType != 0) &&
            (editor.locked == false)
        ) {
            try {
                // Selects up to the last dot, e.g. "file.zip" selects "file"; with no dot the end
                // is -1, setSelection throws and no keyboard appears.
                editor
                .inputField
                .setSelection(
                    0,
                    editor.currentText().lastIndexOf(".")
                );

                InputMethodManager imm =
                    (InputMethodManager)
                        AppUtils.context.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        );

                imm.showSoftInput(
                    editor.inputField,
                    0
                );
            } catch(Throwable ignored) {}
        }
    }
}
