/*
 * Base for dialogs on the dialog_task layout. The constructor fixes the title and button texts,
 * and onCreate finds the views, sets the texts and hides any button whose text is empty. text,
 * yesButton and noButton are null until onCreate runs, so subclasses and observers may use them
 * only after the dialog is created.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

/**
 * A dialog over background work (TaskObserver reports into it): a title, a text, and a yes and a no
 * button; a button given no text is hidden, and the no button closes the dialog.
 */
public abstract class TaskDialog extends BaseDialog {
    public final String title;
    public final String yesText;
    public final String noText;
    public TextView text;
    public TextView yesButton;
    public TextView noButton;

    protected TaskDialog(Activity activity, Context context, String title, String yesText, String noText) {
        super(activity, context, R.layout.dialog_task);
        this.title = title;
        this.yesText = yesText;
        this.noText = noText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(title);
        text = findViewById(R.id.v_text);
        yesButton = findViewById(R.id.v_btn_yes);
        noButton = findViewById(R.id.v_btn_no);
        yesButton.setText(yesText);
        noButton.setText(noText);
        // Example: ProgressDialog passes "" for both texts, so both buttons are GONE and only the
        // title and text show.
        yesButton.setVisibility(yesText.isEmpty() ? View.GONE : View.VISIBLE);
        noButton.setVisibility(noText.isEmpty() ? View.GONE : View.VISIBLE);
        // Only the no button gets a handler here; the yes button has none unless a subclass or
        // caller sets one.
        noButton.setOnClickListener(v -> dismiss());
    }
}
