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
class EditorPathWatcher implements TextWatcher {
    final AEditor editor;

    EditorPathWatcher(AEditor editor) {
        this.editor = editor;
    }

    public void afterTextChanged(Editable s) {
        if (AEditor.ignoreChanges) return;
        editor.onFieldChanged();
        String changedString = editor.getNameText();
        int editType = AppUtils.editTypeOf(changedString);
        // The type is taken from the name only when none is set yet (below 1) and the name yields
        // a positive type.
        if ((AEditor.editType < 1) && (editType > 0) && (AEditor.editType != editType)) editor.setEditType(editType);
        boolean isChanged = false;
        
        // Revert shows when the name differs from the one derived from the link, or from a
        // non-empty remote name.
        if ((editor.getLinkText().length() != 0 &&
        	changedString.compareTo(AppUtils.fileNameOf(editor.getLinkText())) != 0) ||
        	((editor.remoteName != null) && (editor.remoteName.length() != 0) && (changedString.compareTo(editor.remoteName) != 0)) )
            isChanged = true;
        editor.nameRevertButton.setVisibility(isChanged ? View.VISIBLE : View.GONE);
        // Clash checks run only for a new item that has both a name and a link.
        if ((AEditor.currentItem == null) && (changedString.length() !=0) && editor.getLinkText().length() != 0) {
            editor.sameNameItem = DownloadList.findByName(changedString);
            String folderUri = editor.getFolderUri();
            if (folderUri.length() != 0) {
            	// With a folder uri, the document is looked up there; any failure counts as no
            	// existing document.
            	try {
                    editor.existingDocument = a.i.a.a_2.a(AppUtils.context, Uri.parse(folderUri)).a(changedString);
                    editor.checkDocument();
            	} catch (Throwable e) {
            		editor.existingDocument = null;
                }
            } else { 
	            editor.existingFile = new File(editor.getFilePath());
	            editor.checkFile();
            }
            // A clashing list item takes precedence over an existing file. Each toast shows only
            // when its warning first appears, not on every keystroke.
            if (editor.sameNameItem != null) {
                editor.nameEdit.dismissDropDown();
                if (editor.sameNameView.getVisibility() == View.GONE) {
                	AppUtils.showToast(DownloadList.findByKey(editor.getLinkText()) != null ? R.string.s064 : R.string.s081);
                }
                editor.sameNameView.setVisibility(View.VISIBLE);
                editor.fileExistsView.setVisibility(View.GONE);
            } else if (editor.existingDocument == null && editor.existingFile == null ){
                editor.sameNameView.setVisibility(View.GONE);
                editor.fileExistsView.setVisibility(View.GONE);
            } else {
                editor.nameEdit.dismissDropDown();
                editor.sameNameView.setVisibility(View.GONE);
				if(editor.fileExistsView.getVisibility() == View.GONE) {
					AppUtils.showToast(R.string.s082);
				}
				editor.fileExistsView.setVisibility(View.VISIBLE);
            }
            editor.updateState();
        }
    }

    public void beforeTextChanged(CharSequence s, int st, int c, int a) {
    }

    public void onTextChanged(CharSequence s, int st, int b, int c) {
    }
}
