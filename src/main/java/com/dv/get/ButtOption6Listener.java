/*
 * Saves the sixth box's state to Pref.cat8Opt6 and under NOTE_BUTT_6, then calls updateSummary
 * with 8 on the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ButtOption6Listener implements CompoundButton.OnCheckedChangeListener {
   final PrefCheckDialog owner;

   ButtOption6Listener(PrefCheckDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean state) {
      Pref.cat8Opt6 = state;
      Pref.editor.putBoolean("NOTE_BUTT_6", state).commit();
      owner.pref.updateSummary(owner.screen, 8);
      // Index 5 is this box's slot in limitChecked's array. With four flags on, only slots 0 to 3
      // are scanned for a box to uncheck.
      PrefCheckDialog.limitChecked(owner, 5);
   }
}
