package com.dv.get;

import android.view.View;

class ColorPickClick implements View.OnClickListener
{
	final Pref.ColorPref holder;


	ColorPickClick(Pref.ColorPref p) {
		holder = p;
	}


	@Override
	public void onClick(View v) {
		// Applies the picked color, updates the preview if one is shown, then closes the dialog.
		holder.currentColor = holder.colorValue;
		if (holder.preview != null) {
			holder.preview.setBackgroundColor(holder.currentColor);
		}
		holder.prefs.dismissDialog();
	}
}
