// App helper (its own code, kept under the package its callers import).
package base.app.core.events;

import android.content.Intent;

import com.dv.get.AppUtils;

/** Sends an action-only local broadcast (the main screen's close requests). */
public final class StringFormatter {
	private StringFormatter() {}

	public static void post(String action) {
		AppUtils.sendLocalBroadcast(new Intent(action));
	}
}
