/*
 * Stores the checkbox state under COLR_BUTT3 and mirrors it into Pref.cat5Opt4, commits at once,
 * then refreshes summary 5 of the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ColorButton3Listener implements CompoundButton.OnCheckedChangeListener{
		final PrefDialogClickListener colorHolder;
		ColorButton3Listener(PrefDialogClickListener owner){
			this.colorHolder= owner;
		}
		public void onCheckedChanged(CompoundButton arg0, boolean arg1){
			Pref.editor.putBoolean("COLR_BUTT3",Pref.cat5Opt4=arg1).commit();
			colorHolder.prefs.updateSummary(colorHolder.screen,5);
		}
	}
