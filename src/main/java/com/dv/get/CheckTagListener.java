/*
 * Copies a compound button's checked state onto the DownloadItem2 stored in its tag, then has the
 * owning import adapter refresh its buttons to match.
 */
package com.dv.get;

import android.widget.CompoundButton;

import com.dv.get.download.DownloadItem2;

class CheckTagListener implements CompoundButton.OnCheckedChangeListener{
			private final AEditor.ImportDialog.ImportAdapter holder;
            CheckTagListener(AEditor.ImportDialog.ImportAdapter owner){
                holder=owner;
            }
            public void onCheckedChanged(CompoundButton v, boolean checked){
                ((DownloadItem2)v.getTag()).isEnabled=checked;
                holder.updateButtons();
            }
        }
