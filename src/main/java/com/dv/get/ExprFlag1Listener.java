/*
 * Stores the checkbox state in Pref.exprFlag1 and passes it to saveFlag under EXPR_FLAG1, then has
 * the filter dialog refresh its OK button.
 */
package com.dv.get;

import android.widget.CompoundButton;

class ExprFlag1Listener implements CompoundButton.OnCheckedChangeListener {
    final Main.FilterDialog f;

    ExprFlag1Listener(Main.FilterDialog f, Main main) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        Pref.exprFlag1 = checked;
        AppUtils.saveFlag("EXPR_FLAG1", checked);
        f.refreshOkButton();
    }
}
