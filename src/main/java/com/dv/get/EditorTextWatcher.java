package com.dv.get;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Reacts to link edits: toggles the revert and link-tool buttons and resets every remote check
 * result.
 */
class EditorTextWatcher implements TextWatcher {
    final AEditor editor;

    EditorTextWatcher(AEditor editor) {
        this.editor = editor;
    }

    public void beforeTextChanged(CharSequence s, int st, int c, int a) {
    }

    public void onTextChanged(CharSequence s, int st, int b, int c) {
    }

    public void afterTextChanged(Editable s) {
        if (AEditor.ignoreChanges) return;
        editor.onFieldChanged();
        boolean isChanged = true;
        String lastSt2 = editor.getLinkText();
        // Revert shows only when an original link exists and the current text differs from it.
        if (editor.originalLink.length() == 0 || lastSt2.compareTo(editor.originalLink) == 0)
            isChanged = false;
        editor.linkRevertButton.setVisibility(isChanged ? View.VISIBLE : View.GONE);

        if (lastSt2.length() != 0 && editor.getNameText().length() == 0)
            AEditor.setPathText(editor, AppUtils.fileNameOf(lastSt2));

        // Any edit makes earlier remote results stale, so they are cleared before the new text is
        // examined.
        AEditor.remoteChecked = false;
        editor.remoteName = "";
        AEditor.editSize = 0;
        AEditor.remoteCode = 0;
        AEditor.remoteFlags = 0;
        // Text under 7 characters is never treated as a link. The auto check runs 100 ms later,
        // only for a new item with no session item.
        if (lastSt2.length() >= 7 && AppUtils.isLink(lastSt2)) {
            editor.checkLinkButton.setVisibility(AEditor.hideLinkTools ? View.GONE : View.VISIBLE);
            editor.linkInfoButton.setVisibility(AEditor.hideLinkTools ? View.GONE : View.VISIBLE);
            if (Pref.interruptSize && (AEditor.currentItem == null) && (AEditor.sessionItem == null) && AppUtils.canAutoCheck())
                new Handler().postDelayed(new EditorSaveRunnable(this, lastSt2), 100);
        } else {
            editor.checkLinkButton.setVisibility(View.GONE);
            editor.linkInfoButton.setVisibility(View.GONE);
        }
    }
}
