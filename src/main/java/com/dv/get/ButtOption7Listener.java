/*
 * Saves the seventh box's state to Pref.cat8Opt7 and under NOTE_BUTT_7, then calls updateSummary
 * with 8 on the owner's screen.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ButtOption7Listener implements CompoundButton.OnCheckedChangeListener {
    final PrefCheckDialog owner;

    ButtOption7Listener(PrefCheckDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean state) {
        Pref.cat8Opt7 = state;
        Pref.editor.putBoolean("NOTE_BUTT_7", state).commit();
        owner.pref.updateSummary(owner.screen, 8);
        // Index 6 is the last array slot, so the downward scan is empty. Only slots 0 to 4 can be
        // unchecked.
        PrefCheckDialog.limitChecked(owner, 6);
    }
}
