package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

class ChoiceClickListener implements View.OnClickListener{
				final AEditor.ImportDialog choice;
				ChoiceClickListener(AEditor.ImportDialog owner, AEditor aeditor){
					this.choice=owner;
				}
				public void onClick(View v){
					// index stays -1 if selected matches no entry; with duplicate values
					// the last match wins.
					int index=-1;
					for(int i=0;i<AppUtils.dialogs.values.length;i++)
						if(choice.selected==AppUtils.sortOptions.values[i])
							index=i;
					choice.dialog=AppUtils.sortOptions.show(choice.editor.hostActivity, true, 
							R.string.s117, null, index, new ItemClickListener(this));
							
				}
			}
