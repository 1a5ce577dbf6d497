/*
 * Cancel button of the browser's login prompt; it uses only Web's static fields, so it needs no
 * constructor state.
 */
package com.dv.get;

import android.view.View;

/**
 * Abandons the pending login: stops loading and clears the auth handler and host.
 */
final class WebAuthCancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Web.dismissDialog();

        if (Web.webView != null) {
            Web.webView.stopLoading();
        }
        Web.authHandler = null;
        Web.authHost = null;
    }
}
