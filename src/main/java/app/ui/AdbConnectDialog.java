package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Connects adb; TaskObserver kind 8 reports the result on connectButton and tells callback. */
public final class AdbConnectDialog extends TaskDialog {
    /** The AdbConnectCallback told on success. */
    public final Object callback;
    public android.widget.TextView connectButton;

    public AdbConnectDialog(Activity activity, Context context, AdbConnectCallback callback) {
        super(activity, context, "连接ADB", "连接", "取消");
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectButton = yesButton;
    }
}
