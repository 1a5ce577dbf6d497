/*
 * Parses the picker's hex text after each edit and passes the value to the picker's setColor. The
 * call is wrapped in hexUpdating. Nothing happens while picker.updating is true.
 */
package com.dv.get;

import android.text.Editable;
import android.text.TextWatcher;

class ColorHexTextWatcher implements TextWatcher
{
    final Pref.ColorPref.ColorPickerView picker;

    ColorHexTextWatcher(Pref.ColorPref.ColorPickerView pk, Pref.ColorPref pr)
    {
        picker = pk;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s)
    {
        if (picker.updating == false) {
            picker.hexUpdating = true;

            try {
                // The trimmed text is parsed as base 16 into a long, then cast to int so
                // eight-digit ARGB values fit; e.g. "ff336699" gives 4281558681, which becomes
                // 0xFF336699.
                picker.setColor(
                    (int)Long.parseLong(
                        picker
                        .newText
                        .getText()
                        .toString()
                        .trim(),
                        16
                    )
                );
            }
            catch(Throwable ignored) {
                // Empty or non-hex text, e.g. "zz", makes the parse throw, and the color falls
                // back to opaque black.
                picker.setColor(0xff000000);
            }

            picker.hexUpdating = false;
        }
    }
}
