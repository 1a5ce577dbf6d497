/*
 * When its radio button becomes checked, closes the owner's dialog, commits "0" under its key and
 * notifies the preference screen; an uncheck does nothing.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioZeroListener22 implements CompoundButton.OnCheckedChangeListener{
			final RadioDialogClickListener radioHolder;
			RadioZeroListener22(RadioDialogClickListener owner){
				this.radioHolder= owner;
			}
			public void onCheckedChanged(CompoundButton v, boolean checked){
				if(checked){
					radioHolder.pref.dismissDialog();
					Pref.editor.putString(radioHolder.key,"0").commit();
					radioHolder.pref.onPrefChanged(Pref.prefs,radioHolder.key);
				}
			}
		}
