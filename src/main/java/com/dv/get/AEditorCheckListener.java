/*
 * Handles the master checkbox of the editor's flags dialog. On each change it either snapshots the
 * six editor-local option boxes into the AEditor flags or copies those flags into the shared
 * download-next preferences. It then writes all seven values to storage and refreshes the editor's
 * options text.
 */
package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class AEditorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AEditor.FlagsDialog page;
    final CheckBox tCheck;
    final CheckBox sCheck;
    final CheckBox uCheck;
    final CheckBox wCheck;
    final CheckBox vCheck;
    final CheckBox xCheck;

    AEditorCheckListener(AEditor.FlagsDialog page, AEditor editor, CheckBox tCheck, CheckBox sCheck, CheckBox uCheck, CheckBox wCheck, CheckBox vCheck, CheckBox xCheck) {
        this.page = page;
        this.tCheck = tCheck;
        this.sCheck = sCheck;
        this.uCheck = uCheck;
        this.wCheck = wCheck;
        this.vCheck = vCheck;
        this.xCheck = xCheck;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // overrideEnabled is the inverse of the master box, so unchecking it (isChecked false)
        // turns override on and captures the current box states below.
        AEditor.overrideEnabled = !isChecked;
        if (AEditor.overrideEnabled) {
            // keep the editor's own choices while the shared options are off
            AEditor.opt1Flag = tCheck.isChecked();
            AEditor.opt2Flag = sCheck.isChecked();
            AEditor.opt3Flag = uCheck.isChecked();
            AEditor.opt5Flag = wCheck.isChecked();
            AEditor.opt6Flag = vCheck.isChecked();
            // The mapping is not in box order: xCheck feeds opt4Flag and wCheck feeds
            // opt5Flag.
            AEditor.opt4Flag = xCheck.isChecked();
        }

        // Unchecked clears all six shared options, while checked copies the AEditor flags, so
        // opt1Flag true with the box checked gives cat2Opt1 true.
        Pref.downNext0 = isChecked;
        Pref.cat2Opt1 = isChecked ? AEditor.opt1Flag : false;
        Pref.cat2Opt3 = isChecked ? AEditor.opt3Flag : false;
        Pref.cat2Opt4 = isChecked ? AEditor.opt4Flag : false;
        Pref.cat2Opt5 = isChecked ? AEditor.opt5Flag : false;
        Pref.cat2Opt6 = isChecked ? AEditor.opt6Flag : false;
        Pref.cat2Opt2 = isChecked ? AEditor.opt2Flag : false;

        // Keys do not follow option numbers: DOWN_NEXT2 holds cat2Opt3 and DOWN_NEXT6 holds
        // cat2Opt2. commit() writes synchronously, so storage is updated before the text refresh.
        AppUtils.getEditor()
                .putBoolean("DOWN_NEXT0", Pref.downNext0)
                .putBoolean("DOWN_NEXT1", Pref.cat2Opt1)
                .putBoolean("DOWN_NEXT2", Pref.cat2Opt3)
                .putBoolean("DOWN_NEXT3", Pref.cat2Opt4)
                .putBoolean("DOWN_NEXT4", Pref.cat2Opt5)
                .putBoolean("DOWN_NEXT5", Pref.cat2Opt6)
                .putBoolean("DOWN_NEXT6", Pref.cat2Opt2)
                .commit();
        page.editor.updateOptionsText();

    }
}
