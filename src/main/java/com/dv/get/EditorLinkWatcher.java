/*
 * Watches the editor's link field: on each edit not masked by AEditor.ignoreChanges, it updates
 * the link-list, browse and site buttons, fills an empty name from the link, clears the stored
 * remote results and may schedule an EditorSizeCheckRunnable.
 */
package com.dv.get;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Reacts to link edits: toggles the revert and link-tool buttons and resets every remote check
 * result.
 */
class EditorLinkWatcher implements TextWatcher {
    /**
     * The editor read and updated here; EditorSizeCheckRunnable reaches the same editor through
     * this watcher.
     */
    final AEditor editor;

    EditorLinkWatcher(AEditor editor) {
        this.editor = editor;
    }

    public void beforeTextChanged(CharSequence s, int st, int c, int a) {
    }

    public void onTextChanged(CharSequence s, int st, int b, int c) {
    }

    public void afterTextChanged(Editable s) {
        // Returning here also skips the reset of remote results below, so they survive text that
        // is set while the flag is on.
        if (AEditor.ignoreChanges) return;
        editor.populateFields();
        boolean isChanged = true;
        String lastSt2 = editor.linkText();
        // The link list shows only when the clipboard holds links other than the current text.
        if (editor.clipLinks.length() == 0 || lastSt2.compareTo(editor.clipLinks) == 0)
            isChanged = false;
        editor.listLinkButton.setVisibility(isChanged ? View.VISIBLE : View.GONE);

        // The name is filled only while it is empty, so a name already typed is never replaced by
        // one from the link.
        if (lastSt2.length() != 0 && editor.nameText().length() == 0)
            editor.setNameText(AppUtils.getFileName(lastSt2));

        // Any edit makes earlier remote results stale, so they are cleared before the new text is
        // examined.
        AEditor.openInWeb = false;
        editor.nameChoices = "";
        AEditor.totalSize = 0;
        AEditor.errorValue = 0;
        AEditor.connectionCount = 0;
        // Text under 7 characters is never treated as a link. The auto check runs 100 ms later,
        // only for a new item with no session item.
        if (lastSt2.length() >= 7 && AppUtils.isLink(lastSt2)) {
            editor.browseButton.setVisibility(AEditor.secureUri ? View.GONE : View.VISIBLE);
            editor.siteButton.setVisibility(AEditor.secureUri ? View.GONE : View.VISIBLE);
            // When all of these hold, the link is captured now and the check is posted on a
            // Handler of the current thread, so it runs after this callback returns.
            if (Pref.interruptSize && (AEditor.currentItem == null) && (AEditor.sessionItem == null) && AppUtils.canAutoCheck())
                new Handler().postDelayed(new EditorSizeCheckRunnable(this, lastSt2), 100);
        } else {
            editor.browseButton.setVisibility(View.GONE);
            editor.siteButton.setVisibility(View.GONE);
        }
    }
}
