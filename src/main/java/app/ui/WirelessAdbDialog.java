/*
 * Dialog for connecting wireless adb. It keeps the callback for the task's result and a status
 * text that is assigned once the dialog's views exist.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Connects wireless adb; TaskObserver kind 21 reports on statusText and tells callback. */
public final class WirelessAdbDialog extends TaskDialog {
    public final DownloadConnectCallback callback;
    public android.widget.TextView statusText;

    public WirelessAdbDialog(Activity activity, Context context, DownloadConnectCallback callback) {
        super(activity, context, "无线ADB", "连接", "取消");
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // statusText stays null until onCreate has run, so the task that reports into it must
        // start after the dialog is shown.
        statusText = yesButton;
    }
}
