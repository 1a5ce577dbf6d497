package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

/**
 * Dismisses the dialog, erases every stored preference with a synchronous commit, shows s359 and
 * then restarts the activity.
 */
class PrefClearClickListener implements View.OnClickListener
{
    final Pref pref;

    PrefClearClickListener(Pref pf)
    {
        pref = pf;
    }

    @Override
    public void onClick(View v)
    {
        pref.dismissDialog();
        Pref.editor.clear().commit();
        AppUtils.showToast(R.string.s359);
        pref.restartActivity(pref.activity);
    }
}
