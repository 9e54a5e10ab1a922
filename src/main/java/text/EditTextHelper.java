/*
 * Static helper that turns an EditText's editable content into a plain trimmed String.
 */
package text;

import android.widget.EditText;

/** Reading text fields. */
public final class EditTextHelper {
    /** The field's text without surrounding blanks. */
    public static String readText(EditText edit) {
        return edit.getText().toString().trim();
    }
}
