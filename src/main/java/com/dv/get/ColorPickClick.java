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
		// Puts the stored color back as the new one, shows it in the preview if any, then closes the dialog.
		holder.newColor = holder.colorValue;
		if (holder.swatchView != null) {
			holder.swatchView.setBackgroundColor(holder.newColor);
		}
		holder.outer.dismissDialog();
	}
}
