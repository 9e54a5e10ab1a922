/*
 * A busy dialog built on TaskDialog with empty yes and no texts, so both buttons are hidden; the
 * message is put into the text view once the views exist.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yunpantv.app.R;

/** A spinner and a message while a change runs; TaskObserver kind 20 closes it. */
public final class ProgressDialog extends TaskDialog {
    public final String message;

    public ProgressDialog(Activity activity, Context context, String message) {
        super(activity, context, "请稍等", "", "");
        this.message = message;
        // With no buttons and cancelling turned off, the back key does not close it; only a
        // dismiss from code does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.v_loading).setVisibility(View.VISIBLE);
        // text is assigned in super.onCreate, so this must follow that call.
        text.setText(message);
    }
}
