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
        // Closes the picker dialog of this listener's APath.
        APath.dismissPicker(path);
    }
}
