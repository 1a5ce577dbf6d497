/*
 * Hides the floating action button when content scrolls toward its end and shows it again on
 * scrolling back. This happens only while the list-button preference is on and the selection list
 * exists and is empty. Every nested scroll is accepted, so the coordinator forwards all scroll
 * events to onNestedScroll.
 */
package com.dv.get.all;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dv.get.Main;
import com.dv.get.Pref;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CustomBehavior extends FloatingActionButton.Behavior {


    public CustomBehavior() {
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton ch, View c, View target, int nestedScrollAxes,
                                       int type) {
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton ch, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        // Touch scrolls are also passed to the older overload without a type, so the base behavior
        // still sees them; other scroll types skip it.
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedScroll(coordinatorLayout, ch, target, dxConsumed,
                    dyConsumed, dxUnconsumed, dyUnconsumed);
        }
        if (!Pref.listButton || Main.selectedItems==null || Main.selectedItems.size()!=0) {
            return;
        }
        // Hiding goes through HideFabListener, so the button ends up INVISIBLE once the animation
        // finishes.
        if (dyConsumed > 0 && ch.getVisibility() == View.VISIBLE) {
            ch.hide(new HideFabListener());
        } else if (dyConsumed < 0 && ch.getVisibility() != View.VISIBLE) {
            ch.show();
        }
    }
}
