// App helper (its own code, kept under the package its callers import).
package base.app.core.util;

import android.content.Intent;
import android.widget.EditText;

import com.dv.get.AppUtils;

/** A field's text and an action-only local broadcast. */
public final class SupportUtil {
	private SupportUtil() {}

	public static String textOf(EditText field) {
		return field.getText().toString();
	}

	public static void logEvent(String action) {
		AppUtils.sendLocalBroadcast(new Intent(action));
	}
}
