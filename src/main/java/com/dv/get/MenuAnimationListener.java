package com.dv.get;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the action-mode callback's Main bottom bar visible once the animation ends. The start and
 * repeat events do nothing, so the bar is shown only at the end.
 */
class MenuAnimationListener implements Animation.AnimationListener
{
    final MainActionModeCallback callback;

    MenuAnimationListener(MainActionModeCallback cb)
    {
        callback = cb;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        callback.main.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
