package b.a.c.a;

import android.widget.EditText;

/**
 * The text-field reader three dialogs call under this name: the field's text as a String.
 */
public final class a_2 {
	private a_2() {}

	public static String a(EditText field) {
		return field.getText().toString();
	}
}
