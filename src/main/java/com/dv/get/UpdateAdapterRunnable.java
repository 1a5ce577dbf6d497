package com.dv.get;

import android.widget.ArrayAdapter;

import com.dv.get.download.DownloadList;

class UpdateAdapterRunnable implements Runnable {
            final AEditor editor;
            UpdateAdapterRunnable(AEditor owner){
                editor = owner;
            }
            public void run(){
                // The busy flag is cleared before the context check, so it resets even when the
                // editor is gone.
                editor.adapterBusy = false;
                if (editor.context == null) return;
                editor.nameInput.setAdapter(new ArrayAdapter<>(editor.context, android.R.layout.simple_dropdown_item_1line,
                                DownloadList.getNames()));
                editor.nameInput.setText(AEditor.editName.substring(0));
                // The cursor goes after the last character of the restored name.
                editor.nameInput.setSelection(editor.nameInput.length());
            }
        }
