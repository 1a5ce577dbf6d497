/*
 * Routes the download-next box for option 3 either to the shared cat2Opt3 preference, stored as
 * DOWN_NEXT2, or to the editor's opt3Flag when override is off or the master option is unset. It
 * then refreshes the options text.
 */
package com.dv.get;

import android.widget.CompoundButton;

class AEditorDownNext2Listener implements CompoundButton.OnCheckedChangeListener {
    final AEditor.FlagsDialog page;

    AEditorDownNext2Listener(AEditor.FlagsDialog page, AEditor editor) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (page.editor.canOverride() && Pref.downNext0) {
            Pref.cat2Opt3 = isChecked;
            AppUtils.putBoolean("DOWN_NEXT2", isChecked);
        }
        else {
            AEditor.opt3Flag = isChecked;
        }
        page.editor.updateOptionsText();

    }
}
