/*
 * Applies a tapped swatch to the picker while keeping the current alpha.
 */
package com.dv.get;

import android.view.View;
import android.widget.AdapterView;

class ColorSwatchItemClickListener implements AdapterView.OnItemClickListener
{
    final Pref.ColorPref.ColorPickerView picker;
    final Pref.ColorPref.ColorPickerView.SwatchAdapter adapter;

    ColorSwatchItemClickListener(Pref.ColorPref.ColorPickerView pk, Pref.ColorPref pf, Pref.ColorPref.ColorPickerView.SwatchAdapter sa)
    {
        picker = pk;
        adapter = sa;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int index, long id)
    {
        // Precedence groups this as (alphaValue * 0x1000000) | (0xFFFFFF & swatch); e.g. alpha
        // 0x80 with swatch 0xFF00FF00 gives 0x8000FF00.
        picker.setColor(
            picker.colorPref.alphaValue * 0x1000000 |
            0xFFFFFF &
            adapter.colors[index]
        );
    }
}
