/*
 * Builds a confirm dialog in one of two modes fixed by the constructor: a message with OK and
 * cancel, or a single text field when a hint is given. An empty button text hides its button. In
 * message mode both buttons close the dialog and report true or false to a BoolCallback; in input
 * mode OK goes to SettingsClickListener case 9. Setting updateSource before the dialog is first
 * shown swaps both buttons for the update download listeners.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yunpantv.app.R;

/** A message with up to two buttons, or (with a hint) a one-line text input. */
public final class ConfirmDialog extends BaseDialog {

    public final String title;
    public final String message;
    public final String hint;
    public final String okText;
    public final String cancelText;
    /** BoolCallback for a message, SwitchCallback for an input. */
    public final Object callback;
    public final boolean isInput;
    /** Input: refuses names with characters a file name cannot hold. */
    public boolean validateSpecial = true;

    // Update download: the source, the target file and whether it lies on removable storage.
    public Object updateSource;
    public String downloadPath = "";
    public boolean useExternalStorage;

    public View rootLayout;
    public View buttonLayout;
    public View progressView;
    public View progressText;
    public EditText input;

    /** A notice with one OK button. */
    public ConfirmDialog(Activity activity, Context context, String title, String message) {
        // The cancel text is empty, so only OK shows, and there is no callback to tell.
        this(activity, context, title, message, "确定", "", null);
    }

    public ConfirmDialog(Activity activity, Context context, String title, String message, String okText, String cancelText, Object callback) {
        // A null hint makes this a message dialog, not an input.
        this(activity, context, title, message, null, okText, cancelText, callback);
    }

    /** A text input: title, preset text, hint, button texts and the SwitchCallback for the text. */
    public ConfirmDialog(Activity activity, Context context, String title, String message, String hint, String okText, String cancelText, Object callback) {
        super(activity, context, R.layout.dialog_confirm);
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.okText = okText;
        this.cancelText = cancelText;
        this.callback = callback;
        // The mode is fixed here; any non-null hint, even an empty one, gives the input form.
        this.isInput = hint != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = findViewById(R.id.v_root);
        buttonLayout = findViewById(R.id.v_buttons);
        progressView = findViewById(R.id.v_progress);
        progressText = findViewById(R.id.v_progress_text);
        input = findViewById(R.id.v_input);
        ((TextView) findViewById(R.id.v_title)).setText(title);
        TextView msg = findViewById(R.id.v_msg);
        Button ok = findViewById(R.id.v_btn_ok);
        Button cancel = findViewById(R.id.v_btn_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        // okText and cancelText must not be null, because isEmpty is called on both.
        ok.setVisibility(okText.isEmpty() ? View.GONE : View.VISIBLE);
        cancel.setVisibility(cancelText.isEmpty() ? View.GONE : View.VISIBLE);
        if (isInput) {
            // The preset text goes into the field; the hint shows while it is empty.
            msg.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
            input.setText(message);
            input.setHint(hint);
            // OK checks the text and hands it to the SwitchCallback (SettingsClickListener case 9).
            ok.setOnClickListener(new SettingsClickListener(this, 9, input));
        } else {
            msg.setText(message);
            msg.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
            ok.setOnClickListener(v -> answer(true));
        }
        cancel.setOnClickListener(v -> answer(false));
        // updateSource is checked only here, so it must be set before the dialog is first shown;
        // these listeners replace the ones set above.
        if (updateSource != null) {
            // The update dialog: OK downloads the apk, cancel closes.
            ok.setOnClickListener(new UpdateClickListener(this, 1));
            cancel.setOnClickListener(new UpdateClickListener(this, 0));
        }
        // OK starts with the focus, so a D-pad press confirms.
        ok.requestFocus();
    }

    /** Closes, then tells the callback which button was pressed. */
    private void answer(boolean ok) {
        // Dismiss comes first, so the callback runs after the dialog is gone and may open another
        // one.
        dismiss();
        // A callback of any other type, or null, is not told; the dialog still closes.
        if (callback instanceof BoolCallback c) c.onChanged(ok);
    }
}
