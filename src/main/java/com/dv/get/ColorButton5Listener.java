/*
 * Stores the checkbox state under COLR_BUTT5 and mirrors it into Pref.cat5Opt6, commits at once,
 * then refreshes summary 5 of the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ColorButton5Listener implements CompoundButton.OnCheckedChangeListener{
		final PrefDialogClickListener colorHolder;
		ColorButton5Listener(PrefDialogClickListener owner){
			this.colorHolder= owner;
		}
		public void onCheckedChanged(CompoundButton arg0, boolean arg1){
			Pref.editor.putBoolean("COLR_BUTT5",Pref.cat5Opt6=arg1).commit();
			colorHolder.prefs.updateSummary(colorHolder.screen,5);
		}
	}
