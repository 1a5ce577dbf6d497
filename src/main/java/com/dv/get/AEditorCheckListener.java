package com.dv.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Master switch between the shared DOWN_NEXT options and this editor's own options.
 */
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
        // Unchecking the box turns on editor defaults, so the current box states are captured
        // below.
        AEditor.editorDefaults = !isChecked;
        if (AEditor.editorDefaults) {
            // keep the editor's own choices while the shared options are off
            AEditor.editorOpt1 = tCheck.isChecked();
            AEditor.editorOpt2 = sCheck.isChecked();
            AEditor.editorOpt3 = uCheck.isChecked();
            AEditor.editorOpt5 = wCheck.isChecked();
            AEditor.editorOpt6 = vCheck.isChecked();
            // The mapping is not in box order: xCheck feeds editorOpt4 and wCheck feeds
            // editorOpt5.
            AEditor.editorOpt4 = xCheck.isChecked();
        }

        // While the box is off, every shared flag is forced false. While it is on, each flag
        // copies its editor option.
        Pref.downNext0 = isChecked;
        Pref.cat2Opt1 = isChecked ? AEditor.editorOpt1 : false;
        Pref.cat2Opt3 = isChecked ? AEditor.editorOpt3 : false;
        Pref.cat2Opt4 = isChecked ? AEditor.editorOpt4 : false;
        Pref.cat2Opt5 = isChecked ? AEditor.editorOpt5 : false;
        Pref.cat2Opt6 = isChecked ? AEditor.editorOpt6 : false;
        Pref.cat2Opt2 = isChecked ? AEditor.editorOpt2 : false;

        // Keys do not follow field numbers: DOWN_NEXT2 holds cat2Opt3, and DOWN_NEXT6 holds
        // cat2Opt2.
        AppUtils.getEditor()
                .putBoolean("DOWN_NEXT0", Pref.downNext0)
                .putBoolean("DOWN_NEXT1", Pref.cat2Opt1)
                .putBoolean("DOWN_NEXT2", Pref.cat2Opt3)
                .putBoolean("DOWN_NEXT3", Pref.cat2Opt4)
                .putBoolean("DOWN_NEXT4", Pref.cat2Opt5)
                .putBoolean("DOWN_NEXT5", Pref.cat2Opt6)
                .putBoolean("DOWN_NEXT6", Pref.cat2Opt2)
                .commit();
        page.editor.updateOptions();

    }
}
