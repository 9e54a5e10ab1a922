/*
 * Wraps TaskDialog for login, exposing the confirm button and a completion callback for
 * TaskObserver to use.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Logs in; TaskObserver kind 23 resets loginButton on failure and tells listener on success. */
public final class LoginDialog extends TaskDialog {
    /** Told once logged in. */
    public interface Listener {
        void onDone();
    }

    public final Listener listener;
    public android.widget.TextView loginButton;

    public LoginDialog(Activity activity, Context context, Listener listener) {
        super(activity, context, "登录", "登录", "取消");
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied after super.onCreate, so loginButton is null until the dialog has been created.
        loginButton = yesButton;
    }
}
