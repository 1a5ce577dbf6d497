package com.dv.get;

import android.preference.Preference;

/**
 * When this preference is clicked, it shows note dialog 5 and returns true to mark the click as
 * handled.
 */
class ScheduleOptionClickListener1 implements Preference.OnPreferenceClickListener {

	final Pref prefs;

	ScheduleOptionClickListener1(Pref prefs) {
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		prefs.showNoteDialog(5);
		return true;
	}

}
