/*
 * Watches the editor's file name field and, for each edit not masked by AEditor.ignoreChanges, may
 * set the file type from the name and toggles the revert button. For a new item that has both a
 * name and a link, it then looks for a clash in the download list and in the target folder, shows
 * one of two warning panels and refreshes the buttons.
 */
package com.dv.get;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dv.adm2.R;
import com.dv.get.download.DownloadList;

import java.io.File;

/**
 * Reacts to name edits: updates the edit type and the revert button, and warns about name clashes.
 */
class EditorNameWatcher implements TextWatcher {
    final AEditor editor;

    EditorNameWatcher(AEditor editor) {
        this.editor = editor;
    }

    public void afterTextChanged(Editable s) {
        if (AEditor.ignoreChanges) return;
        editor.populateFields();
        String changedString = editor.nameText();
        // Values of 0 or below count as no type for the check that follows.
        int editType = AppUtils.editTypeOf(changedString);
        // The type is taken from the name only when none is set yet (below 1) and the name yields
        // a positive type.
        if ((AEditor.fileTypeIndex < 1) && (editType > 0) && (AEditor.fileTypeIndex != editType)) editor.setFileTypeValue(editType);
        boolean isChanged = false;
        
        // Revert shows when the name differs from the one derived from the link, or from a
        // non-empty remote name.
        if ((editor.linkText().length() != 0 &&
        	changedString.compareTo(AppUtils.getFileName(editor.linkText())) != 0) ||
        	((editor.nameChoices != null) && (editor.nameChoices.length() != 0) && (changedString.compareTo(editor.nameChoices) != 0)) )
            isChanged = true;
        editor.listNameButton.setVisibility(isChanged ? View.VISIBLE : View.GONE);
        // Clash checks run only for a new item that has both a name and a link.
        if ((AEditor.currentItem == null) && (changedString.length() !=0) && editor.linkText().length() != 0) {
            // Assigned on every checked edit, so once the name stops matching, a null result
            // clears the earlier match.
            editor.existingItem = DownloadList.findByName(changedString);
            // An empty folder uri means the local file path below is used instead of a document
            // tree.
            String folderUri = editor.getFolderUri();
            if (folderUri.length() != 0) {
            	// With a folder uri, the document is looked up there; any failure counts as no
            	// existing document.
            	try {
                    editor.docFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(folderUri)).findFile(changedString);
                    // isDocReady runs before the panel choice below reads docFile.
                    editor.isDocReady();
            	} catch (Throwable e) {
            		editor.docFile = null;
                }
            } else { 
	            // localFile is rebuilt on each checked edit, and isLocalFileReady runs before the
	            // panel choice reads it.
	            editor.localFile = new File(editor.buildFullPath());
	            editor.isLocalFileReady();
            }
            // A clashing list item takes precedence over an existing file. Each toast shows only
            // when its warning first appears, not on every keystroke.
            if (editor.existingItem != null) {
                editor.nameEdit.dismissDropDown();
                if (editor.loadDupPanel.getVisibility() == View.GONE) {
                	// s064 shows when the link itself is already in the list, and s081 when only
                	// the name matches.
                	AppUtils.showToast(DownloadList.findByKey(editor.linkText()) != null ? R.string.s064 : R.string.s081);
                }
                editor.loadDupPanel.setVisibility(View.VISIBLE);
                editor.fileDupPanel.setVisibility(View.GONE);
            } else if (editor.docFile == null && editor.localFile == null ){
                editor.loadDupPanel.setVisibility(View.GONE);
                editor.fileDupPanel.setVisibility(View.GONE);
            } else {
                editor.nameEdit.dismissDropDown();
                editor.loadDupPanel.setVisibility(View.GONE);
				if(editor.fileDupPanel.getVisibility() == View.GONE) {
					AppUtils.showToast(R.string.s082);
				}
				editor.fileDupPanel.setVisibility(View.VISIBLE);
            }
            // Runs only after a clash check, so the buttons reflect the panel just chosen.
            editor.updateButtons();
        }
    }

    public void beforeTextChanged(CharSequence s, int st, int c, int a) {
    }

    public void onTextChanged(CharSequence s, int st, int b, int c) {
    }
}
