// App helper (its own code, kept under the package its callers import).
package support.text.common.helper;

import android.content.Intent;

import com.dv.get.AppUtils;

/** An action-only local broadcast, and a builder start. */
public final class StringFormatter {
	private StringFormatter() {}

	public static void broadcast(String action) {
		AppUtils.sendLocalBroadcast(new Intent(action));
	}

	public static StringBuilder builderOf(String s) {
		return new StringBuilder(s);
	}
}
