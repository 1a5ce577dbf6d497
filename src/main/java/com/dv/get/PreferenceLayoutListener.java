/*
 * Positions the color picker's cursor and target on the first global layout after registration. It
 * then unregisters itself so later layouts do not repeat the work.
 */
package com.dv.get;

import android.view.ViewTreeObserver;

class PreferenceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @SuppressWarnings("deprecation")
	final Pref.ColorPref.ColorPickerView preferenceView;

    PreferenceLayoutListener(Pref.ColorPref.ColorPickerView colorPickerView, Pref.ColorPref colorPref) {
        this.preferenceView = colorPickerView;
    }

    @SuppressWarnings("deprecation")
	public void onGlobalLayout() {
        preferenceView.updateCursorPosition();
        preferenceView.updateTargetPosition();
        preferenceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
