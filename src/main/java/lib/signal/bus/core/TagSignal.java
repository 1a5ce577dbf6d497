// App helper (its own code, kept under the package its callers import).
package lib.signal.bus.core;

import android.content.Intent;

import com.dv.get.AppUtils;

/** An action-only local broadcast ("tile-update" for the quick-settings tile). */
public final class TagSignal {
	private TagSignal() {}

	public static void send(String action) {
		AppUtils.sendLocalBroadcast(new Intent(action));
	}
}
