/*
 * Reacts to the second exclusive download-next box in the editor's flags dialog. It writes either
 * the shared cat2Opt2 preference, stored as DOWN_NEXT6, or the editor-local opt2Flag, clears the
 * first option when needed, and refreshes the options text.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class AEditorDownNext6Listener implements CompoundButton.OnCheckedChangeListener {
    final AEditor.FlagsDialog page;
    final CheckBox box;

    AEditorDownNext6Listener(AEditor.FlagsDialog page, AEditor editor, CheckBox box) {
        this.page = page;
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The guard stops the setChecked below from re-entering this handler through its own
        // change event.
        if (page.suppressed) return;
        // Shared storage is used only while override is allowed and the master option is on.
        if (page.editor.canOverride() && Pref.downNext0) {
            Pref.cat2Opt2 = isChecked;
            AppUtils.putBoolean("DOWN_NEXT6", isChecked);
            // the two options exclude each other
            if (Pref.cat2Opt1) {
                page.suppressed = true;
                box.setChecked(false);
                page.suppressed = false;
                Pref.cat2Opt1 = false;
                AppUtils.putBoolean("DOWN_NEXT1", false);
            }
        }
        else {
            // Checking this option clears opt1Flag and unchecks box, mirroring the first option's
            // listener.
            AEditor.opt2Flag = isChecked;
            if (AEditor.opt2Flag) {
                AEditor.opt1Flag = false;
                page.suppressed = true;
                box.setChecked(false);
                page.suppressed = false;
            }
        }
        page.editor.updateOptionsText();
    }
}
