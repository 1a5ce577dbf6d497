package com.dv.get;

import android.view.View;

class PathAccessClickListener implements View.OnClickListener
{
    final APath path;

    PathAccessClickListener(APath p)
    {
        path = p;
    }

    @Override
    public void onClick(View v)
    {
        // Passes this listener's APath to the static handler.
        APath.handleAccess(path);
    }
}
