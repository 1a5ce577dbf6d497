/*
 * Opens a two-option radio dialog for a string preference that holds "0" or "1". The stored value
 * decides which button starts checked, and each button's listener saves its own index and closes
 * the dialog.
 */
package com.dv.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.adm2.R;

class RadioPrefClickListener2 implements Preference.OnPreferenceClickListener{
		final Pref pref;
		final CharSequence[] options;
		final String key;
		RadioPrefClickListener2(Pref pref, String key,CharSequence[] options){
			this.pref=pref;
			this.key=key;
			this.options=options;
		}
		public boolean onPreferenceClick(Preference p){
			// A missing key reads as "0"; a stored number other than 0 or 1 leaves both buttons
			// unchecked.
			int index=Integer.parseInt(Pref.prefs.getString(key,"0"));
			View dailogView=pref.inflater.inflate(R.layout.dialog_radio,null);
			RadioButton butt1=(RadioButton)dailogView.findViewById(R.id.pradio1);
			RadioButton butt2=(RadioButton)dailogView.findViewById(R.id.pradio2);
			// options must hold at least two entries, one for each button.
			butt1.setText(options[0]);
			butt2.setText(options[1]);
			butt1.setChecked(index==0);
			butt2.setChecked(index==1);
			butt1.setOnCheckedChangeListener(new RadioZeroListener2(this));
			butt2.setOnCheckedChangeListener(new RadioOneListener2(this));
			Pref.showInfoDialog(pref,R.string.s331,dailogView);
			return true;
		}
	}
