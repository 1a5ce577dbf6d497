package outline.text.concat.helper;

/**
 * Plain string helpers DebugFlags builds its remote-setting keys with.
 */
public final class StringFormatter {
	private StringFormatter() {}

	public static String concat(String a, String b) {
		return a + b;
	}

	public static String build(StringBuilder sb, String a, String b) {
		return sb.append(a).append(b).toString();
	}

	public static String replace(String s, String target, String replacement) {
		return s.replace(target, replacement);
	}
}
