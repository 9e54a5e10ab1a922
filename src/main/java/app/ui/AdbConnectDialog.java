/*
 * A confirm dialog whose yes button connects the shared adb client on an io thread and hands the
 * outcome to TaskObserver on the main thread.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.adb.AdbManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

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
        // The yes button is kept under its own name so the observer can update its text.
        connectButton = yesButton;
        text.setText("用新的端口连接ADB");
        yesButton.setOnClickListener(v -> {
            connectButton.setText("连接中");
            // connect blocks on the network, so it runs on Schedulers.io. The result is observed
            // on the main thread because the observer changes views.
            Observable.fromAction(AdbManager.client::connect).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(8, this));
        });
    }
}
