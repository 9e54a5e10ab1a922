/*
 * Base that the app's dialogs extend. It stores the owning activity, the context and the layout,
 * inflates the layout without a title in onCreate, and keeps a static count of started dialogs.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's dialogs: a full dialog showing one layout, with the activity that owns it and
 * the context its lists and services use.
 */
public class BaseDialog extends Dialog {

    /** Number of base dialogs showing now. */
    public static int state;

    public final Activity activity;
    public final Context context;
    public final int layoutId;

    public BaseDialog(Activity activity, Context context, int layoutId) {
        this(activity, context, layoutId, true);
    }

    /** cancelable false keeps the dialog open on back and outside touches. */
    public BaseDialog(Activity activity, Context context, int layoutId, boolean cancelable) {
        super(activity);
        this.activity = activity;
        this.context = context;
        this.layoutId = layoutId;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so state counts dialogs that have started and not
        // yet stopped.
        state++;
    }

    @Override
    protected void onStop() {
        state--;
        super.onStop();
    }
}
