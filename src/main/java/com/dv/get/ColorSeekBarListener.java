/*
 * Turns seek bar moves into a new alpha for the picker color. It does nothing while
 * picker.updating is true and sets seekUpdating during the setColor call.
 */
package com.dv.get;

import android.widget.SeekBar;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final Pref.ColorPref.ColorPickerView picker;

    ColorSeekBarListener(Pref.ColorPref.ColorPickerView pk, Pref.ColorPref pr)
    {
        picker = pk;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (picker.updating == false) {
            picker.seekUpdating = true;
            // Progress becomes the top byte and the RGB of newColor is kept; e.g. progress 128
            // with 0xFF336699 gives 0x80336699.
            picker.setColor((progress << 24) | (picker.colorPref.newColor & 0xFFFFFF));
            picker.seekUpdating = false;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
}
