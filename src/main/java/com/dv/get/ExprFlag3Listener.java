/*
 * Stores the checkbox state in Pref.exprFlag3 and passes it to saveFlag under EXPR_FLAG3, then has
 * the filter dialog refresh its OK button.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ExprFlag3Listener implements CompoundButton.OnCheckedChangeListener {
    final Main.FilterDialog f;

    ExprFlag3Listener(Main.FilterDialog f, Main main) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        Pref.exprFlag3 = checked;
        AppUtils.saveFlag("EXPR_FLAG3", checked);
        f.refreshOkButton();
    }
}
