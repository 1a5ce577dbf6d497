package com.dv.get;

import android.view.View;

/**
 * Click handler that calls AppUtils.startForResult on the APath's host activity with the value 21.
 */
class PathClickListener implements View.OnClickListener
{
    final APath path;

    PathClickListener(APath p)
    {
        path = p;
    }

    @Override
    public void onClick(View v)
    {
        AppUtils.startForResult(path.hostActivity, 21);
    }
}
