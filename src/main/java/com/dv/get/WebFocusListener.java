package com.dv.get;

import android.view.View;

class WebFocusListener implements View.OnFocusChangeListener
{
    WebFocusListener(Web w)
    {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Forwards every focus change, gained or lost, to Web.updateAddressBar.
        Web.updateAddressBar(hasFocus);
    }
}
