package com.dv.get;

import android.view.View;
import android.widget.Button;

import com.dv.adm2.R;

/**
 * Switches the color picker between its grid and hex views and relabels the button to match the
 * new view.
 */
class PrefButtonClickListener implements View.OnClickListener
{
    final Pref.ColorPref colorPref;
    final Button button;

    PrefButtonClickListener(Pref.ColorPref cp, Button btn)
    {
        colorPref = cp;
        button = btn;
    }

    @Override
    public void onClick(View v)
    {
        colorPref.pickerView.toggleGrid();

        // hexVisible is read after toggleGrid, so the label shows s752 for the new hex state and
        // s753 otherwise.
        if (colorPref.pickerView.hexVisible) {
            AppUtils.setLabel(button, R.string.s752);
        }
        else {
            AppUtils.setLabel(button, R.string.s753);
        }
    }
}
