/*
 * Turns the shared settings-host layout into two buttons. Each button runs a SettingsToggleTask in
 * mode 3: true allows hidden APIs and false restores the default. resolver is taken from
 * getContentResolver in initView, before either button can be pressed.
 */
package com.weltatro.appmanage.ui;

import android.content.ContentResolver;
import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

import app.ui.SettingsToggleTask;
import base.BaseActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Laboratory: allow apps hidden (non-SDK) APIs or restore the default (SettingsToggleTask mode 3). */
public class ActivityLaboratory extends BaseActivity {

    /** Screen number read by SettingsToggleTask mode 3. */
    public static final int REQUEST_CODE = 3;

    public ContentResolver resolver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        resolver = getContentResolver();
        ((TextView) findViewById(R.id.v_title)).setText("实验室");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView on = findViewById(R.id.v_btn_yes);
        TextView off = findViewById(R.id.v_btn_no);
        off.setVisibility(View.VISIBLE);
        on.setText("允许隐藏API");
        off.setText("恢复默认");
        on.setOnClickListener(view -> setPolicy(true));
        off.setOnClickListener(view -> setPolicy(false));
    }

    public void setPolicy(boolean allow) {
        // The task runs on an io thread. Its emitted values and its errors are both discarded, so
        // this screen shows nothing about the outcome.
        Observable.create(new SettingsToggleTask(this, allow, 3)).subscribeOn(Schedulers.io()).subscribe(o -> { }, e -> { });
    }
}
