package com.dv.get;

import android.view.View;

import com.dv.adm2.R;

/**
 * Dismisses the dialog, then toasts string s075 followed by the formatted size of a folder.
 */
class PrefCacheClickListener implements View.OnClickListener
{
    final Pref pref;

    PrefCacheClickListener(Pref pf)
    {
        pref = pf;
    }

    @Override
    public void onClick(View v)
    {
        pref.dismissDialog();

        AppUtils.showToastText(
            AppUtils.getText(R.string.s075)
            + " "
            + AppUtils.formatSize(
                AppUtils.folderSize(
                    AppUtils.context.getCacheDir().getParentFile()
                )
            )
        );
    }
}
