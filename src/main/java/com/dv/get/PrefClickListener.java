/*
 * Click listener that only asks the given Pref screen to dismiss its dialog.
 */
package com.dv.get;

import android.view.View;

class PrefClickListener implements View.OnClickListener {
    final Pref pref;

    PrefClickListener(Pref pref) {
        this.pref = pref;
    }

    @Override
    public void onClick(View v) {
        pref.dismissDialog();
    }
}
