/*
 * Stores the checkbox state under COLR_BUTT4 and mirrors it into Pref.cat5Opt5, commits at once,
 * then refreshes summary 5 of the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ColorButton4Listener implements CompoundButton.OnCheckedChangeListener{
		final PrefDialogClickListener colorHolder;
		ColorButton4Listener(PrefDialogClickListener owner){
			this.colorHolder= owner;
		}
		public void onCheckedChanged(CompoundButton arg0, boolean arg1){
			Pref.editor.putBoolean("COLR_BUTT4",Pref.cat5Opt5=arg1).commit();
			colorHolder.prefs.updateSummary(colorHolder.screen,5);
		}
	}
