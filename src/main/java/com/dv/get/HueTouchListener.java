package com.dv.get;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener
{
    final Pref.ColorPref.ColorPickerView picker;
    final Pref.ColorPref pref;

    HueTouchListener(Pref.ColorPref.ColorPickerView pk, Pref.ColorPref pf)
    {
        picker = pk;
        pref = pf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The top of the strip is hue 360 and the bottom hue 0, as moveCursor draws it.
        float y = Math.max(0.0F, Math.min(event.getY(), v.getMeasuredHeight() - 0.001F));
        float hue = 360.0F - 360.0F / v.getMeasuredHeight() * y;
        picker.hsv[0] = hue == 360.0F ? 0.0F : hue;
        picker.setColor(pref.alphaValue << 24 | picker.getColor() & 0xFFFFFF);
        return true;
    }
}
