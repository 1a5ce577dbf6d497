// App helper (its own code, kept under the package its callers import).
package base.text.common.helper;

import com.dv.get.AppUtils;

/** String joining for the settings summaries. */
public final class StringFormatter {
	private StringFormatter() {}

	public static String concat(String a, String b) {
		return a + b;
	}

	public static StringBuilder start(String s) {
		return new StringBuilder(s);
	}

	/** Appends the string resource and the separator. */
	public static String appendRes(int resId, StringBuilder sb, String separator) {
		return sb.append(AppUtils.getString(resId)).append(separator).toString();
	}
}
