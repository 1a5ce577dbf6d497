/*
 * Leaves the floating action button INVISIBLE once its hide animation ends; CustomBehavior passes
 * it in when hiding.
 */
package com.dv.get.all;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

class HideFabListener extends FloatingActionButton.OnVisibilityChangedListener {
    @Override
    public void onHidden(FloatingActionButton fab) {
        fab.setVisibility(View.INVISIBLE);
    }
}
