/*
 * Turns the shared settings-host layout into two buttons. Each button runs a SettingsToggleTask in
 * mode 2, with true for the first scheme and false for the second. writeFiles runs the task on an
 * io thread and reports on the main thread. An error shows its message, and completion shows the
 * success text asking to restart the map app.
 */
package com.weltatro.appmanage.ui;

import android.view.View;
import android.widget.TextView;

import app.ui.SettingsToggleTask;

import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import base.BaseActivity;

import com.yunpantv.app.R;

/** Nissan head unit: steering-wheel key mapping. */
public class ActivityNissan extends BaseActivity {

    /** Screen number read by SettingsToggleTask's Nissan mode. */
    public static final int REQUEST_CODE = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("日产车机");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        // Each button writes one pair of AMap adapter files (SettingsToggleTask mode 2).
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView first = findViewById(R.id.v_btn_yes);
        TextView second = findViewById(R.id.v_btn_no);
        second.setVisibility(View.VISIBLE);
        first.setText("写入高德适配方案1");
        second.setText("写入高德适配方案2");
        first.setOnClickListener(view -> writeFiles(true));
        second.setOnClickListener(view -> writeFiles(false));
    }

    public void writeFiles(boolean first) {
        // Values the task emits are ignored. Success is shown only on completion, and an error
        // ends the stream with its message instead.
        Observable.create(new SettingsToggleTask(this, first, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> { }, e -> StorageUtils.showError(e.getMessage()), () -> StorageUtils.showSuccess("写入成功，请重启高德地图"));
    }
}
