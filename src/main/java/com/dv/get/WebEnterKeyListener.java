/*
 * On an Enter key-down, navigates to the trimmed text of Web.linkEdit and consumes the event.
 * Other keys and key-ups pass through.
 */
package com.dv.get;

import android.view.KeyEvent;
import android.view.View;

class WebEnterKeyListener implements View.OnKeyListener
{
	WebEnterKeyListener(Web w) {}


	@Override
	public boolean onKey(View view, int key, KeyEvent e) {

		if ((e.getAction() == KeyEvent.ACTION_DOWN) && (key == KeyEvent.KEYCODE_ENTER)) {
			Web.navigate(Web.linkEdit.getText().toString().trim());
			return true;
		}
		return false;
	}
}
