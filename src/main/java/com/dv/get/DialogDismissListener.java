package com.dv.get;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener{
			final AEditor.ImportDialog choice;
			DialogDismissListener(AEditor.ImportDialog owner, AEditor aeditor){
				this.choice=owner;
			} 
			public void onDismiss(DialogInterface arg0){
				// Runs on every dismissal, however it is triggered, so clearSession always follows.
				choice.clearSession();
			}
		}
