/*
 * Reacts to the first download-next box in the editor's flags dialog. It writes either the shared
 * cat2Opt1 preference or the editor-local opt1Flag, keeps that option exclusive with the second
 * one, and refreshes the options text.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class AEditorDownNext1Listener implements CompoundButton.OnCheckedChangeListener {
    final AEditor.FlagsDialog page;
    final CheckBox box;

    AEditorDownNext1Listener(AEditor.FlagsDialog page, AEditor editor, CheckBox box) {
        this.page = page;
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // suppressed is raised around each programmatic setChecked, so the change event that call
        // fires returns here at once instead of re-running this logic.
        if (page.suppressed) return;
        // The shared preference is written only when override is allowed and the master option is
        // on; otherwise only opt1Flag changes.
        if (page.editor.canOverride() && Pref.downNext0) {
            Pref.cat2Opt1 = isChecked;
            AppUtils.putBoolean("DOWN_NEXT1", isChecked);
            // the two options exclude each other
            if (Pref.cat2Opt2) {
                page.suppressed = true;
                box.setChecked(false);
                page.suppressed = false;
                Pref.cat2Opt2 = false;
                AppUtils.putBoolean("DOWN_NEXT6", false);
            }
        }
        else {
            // Checking this option clears opt2Flag and unchecks box, so the two local flags are
            // not left true together.
            AEditor.opt1Flag = isChecked;
            if (AEditor.opt1Flag) {
                AEditor.opt2Flag = false;
                page.suppressed = true;
                box.setChecked(false);
                page.suppressed = false;
            }
        }
        page.editor.updateOptionsText();
    }
}
