package com.dv.get;

import android.view.View;

/**
 * Accepts the picked color by persisting newColor and making it the current colorValue. It then
 * paints the swatch and dismisses the outer dialog.
 */
class PrefColorClickListener implements View.OnClickListener
{
    final Pref.ColorPref pref;

    PrefColorClickListener(Pref.ColorPref pf)
    {
        pref = pf;
    }

    @Override
    public void onClick(View v)
    {
        pref.persistInt(pref.newColor);
        pref.colorValue = pref.newColor;

        // The swatch view may not exist yet, so painting it is skipped when it is null.
        if (pref.swatchView != null) {
            pref.swatchView.setBackgroundColor(pref.newColor);
        }

        pref.outer.dismissDialog();
    }
}
