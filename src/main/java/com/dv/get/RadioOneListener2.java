/*
 * When its radio button becomes checked, closes the dialog, commits "1" under the owner's key and
 * notifies the preference screen; an uncheck does nothing.
 */
package com.dv.get;

import android.widget.CompoundButton;

class RadioOneListener2 implements CompoundButton.OnCheckedChangeListener{
			final RadioPrefClickListener2 radioHolder;
			RadioOneListener2(RadioPrefClickListener2 owner){
				this.radioHolder= owner;
			}
			public void onCheckedChanged(CompoundButton v, boolean checked){
				if(checked){
					radioHolder.pref.dismissDialog();
					Pref.editor.putString(radioHolder.key,"1").commit();
					radioHolder.pref.onPrefChanged(Pref.prefs,radioHolder.key);
				}
			}
		}
