package com.dv.get;

import android.view.View;

class MainClickListener2 implements View.OnClickListener{
			final Main.AboutDialog main;
			MainClickListener2(Main.AboutDialog daboutDialog, Main main){
				this.main=daboutDialog;
			}
			public void onClick(View v){
				// The Main argument is not kept; clicks go through the dialog's owner.
				main.owner.closeDialog();
			}
		}
