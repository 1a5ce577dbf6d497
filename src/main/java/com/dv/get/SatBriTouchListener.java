/*
 * Turns touches on the colour picker's square into saturation and brightness, written into the
 * picker's hsv array, and applies the colour at once; the hue is left as it was.
 */
package com.dv.get;

import android.view.MotionEvent;
import android.view.View;

class SatBriTouchListener implements View.OnTouchListener
{
    final Pref.ColorPref.ColorPickerView picker;
    final Pref.ColorPref pref;

    SatBriTouchListener(Pref.ColorPref.ColorPickerView pk, Pref.ColorPref pf)
    {
        picker = pk;
        pref = pf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Saturation grows from left to right and brightness from bottom to top, as moveTarget draws it.
        float x = Math.max(0.0F, Math.min(event.getX(), v.getMeasuredWidth()));
        float y = Math.max(0.0F, Math.min(event.getY(), v.getMeasuredHeight()));
        picker.hsv[1] = x / v.getMeasuredWidth();
        picker.hsv[2] = 1.0F - y / v.getMeasuredHeight();
        // The top byte becomes pref.alphaValue and the low 24 bits come from picker.getColor();
        // e.g. alphaValue 0x80 with 0xFF123456 gives 0x80123456.
        picker.setColor(pref.alphaValue << 24 | picker.getColor() & 0xFFFFFF);
        return true;
    }
}
