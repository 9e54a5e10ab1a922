/*
 * A small Wi-Fi switch dialog: the confirm button turns Wi-Fi on and the value text, shown as a
 * second button, turns it off. Each press starts a SettingsToggleTask with mode 0 on RxJava's IO
 * scheduler.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Wi-Fi on/off: each button runs SettingsToggleTask mode 0 on the IO scheduler. */
public final class WifiDialog extends BaseDialog {

    public WifiDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_settings_host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText("WIFI开关");
        // The host layout's value text is made visible and clickable, so it serves as the second
        // button.
        TextView off = findViewById(R.id.v_value);
        off.setVisibility(View.VISIBLE);
        off.setText("关闭WIFI");
        ((TextView) findViewById(R.id.v_btn_yes)).setText("开启WIFI");
        findViewById(R.id.v_btn_yes).setOnClickListener(v -> toggle(true));
        off.setOnClickListener(v -> toggle(false));
    }

    public void toggle(boolean open) {
        // The empty error handler keeps a failed toggle from reaching RxJava's global error
        // handler, which would otherwise crash the app. Nothing is disposed, so each click starts
        // its own task.
        Observable.create(new SettingsToggleTask(this, open, 0)).subscribeOn(Schedulers.io()).subscribe(o -> { }, e -> { });
    }
}
