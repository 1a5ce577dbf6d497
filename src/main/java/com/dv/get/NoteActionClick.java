/*
 * Maps the note's action key to a system settings screen and opens it, then finishes the note
 * shortly after. An unknown key opens nothing but still finishes the note.
 */
package com.dv.get;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

class NoteActionClick implements View.OnClickListener
{
	final ANote note;
	final String action;


	NoteActionClick(ANote n, String a) {
		note = n;
		action = a;
	}


	@Override
	public void onClick(View v) {

		String intent;
		switch (action) {
			case "NOTE_POWERMD":
				intent = Settings.ACTION_BATTERY_SAVER_SETTINGS;
				break;

			case "NOTE_BATTERY":
				intent = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS;
				break;

			
			default:
				intent = null;

		}
		if (intent != null) {
			AppUtils.startIntent(new Intent(intent));
		}
		// The finish is posted 50 ms later on this thread's looper, after the settings intent has
		// been started.
		new Handler().postDelayed(new FinishActivityTask(this), 50L);
	}

}
