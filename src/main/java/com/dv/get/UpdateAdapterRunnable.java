/*
 * Refreshes the editor's name field with current download names as suggestions, then restores the
 * file name and puts the cursor at its end.
 */
package com.dv.get;

import android.widget.ArrayAdapter;

import com.dv.get.download.DownloadList;

class UpdateAdapterRunnable implements Runnable {
            final AEditor editor;
            UpdateAdapterRunnable(AEditor owner){
                editor = owner;
            }
            public void run(){
                editor.deleting = false;
                // deleting is cleared first, so it resets even when no host activity remains and
                // the rest is skipped.
                if (editor.hostActivity == null) return;
                editor.nameEdit.setAdapter(new ArrayAdapter<>(editor.hostActivity, android.R.layout.simple_dropdown_item_1line,
                                DownloadList.getNames()));
                editor.nameEdit.setText(AEditor.fileName.substring(0));
                editor.nameEdit.setSelection(editor.nameEdit.length());
            }
        }
