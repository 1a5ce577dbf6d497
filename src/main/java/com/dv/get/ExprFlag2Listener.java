/*
 * Stores the checkbox state in Pref.exprFlag2 and passes it to saveFlag under EXPR_FLAG2, then has
 * the filter dialog refresh its OK button.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ExprFlag2Listener implements CompoundButton.OnCheckedChangeListener {
    final Main.FilterDialog f;

    ExprFlag2Listener(Main.FilterDialog f, Main main) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        Pref.exprFlag2 = checked;
        AppUtils.saveFlag("EXPR_FLAG2", checked);
        f.refreshOkButton();
    }
}
