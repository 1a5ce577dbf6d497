package com.dv.get;

import android.preference.Preference;

/**
 * When this preference is clicked, it shows note dialog 6 and returns true to mark the click as
 * handled.
 */
class ScheduleOptionClickListener2 implements Preference.OnPreferenceClickListener {

	final Pref prefs;

	ScheduleOptionClickListener2(Pref prefs) {
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		prefs.showNoteDialog(6);
		return true;
	}

}
