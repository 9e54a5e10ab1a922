package com.weltatro.appmanage.ui;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

import app.ui.SettingsToggleTask;
import base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** USB debugging (adb_enabled): shows the state; the buttons switch it (SettingsToggleTask mode 1). */
public class ActivityAdb extends BaseActivity {

    public ContentResolver resolver;
    public TextView stateView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        resolver = getContentResolver();
        ((TextView) findViewById(R.id.v_title)).setText("ADB调试");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_btn_check).setVisibility(View.VISIBLE);
        findViewById(R.id.v_btn_check_ico).setVisibility(View.GONE);
        stateView = findViewById(R.id.v_check_text);
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView on = findViewById(R.id.v_btn_yes);
        TextView off = findViewById(R.id.v_btn_no);
        off.setVisibility(View.VISIBLE);
        on.setText("开启ADB");
        off.setText("关闭ADB");
        on.setOnClickListener(view -> toggle(true));
        off.setOnClickListener(view -> toggle(false));
        showState();
    }

    public void toggle(boolean open) {
        Observable.create(new SettingsToggleTask(this, open, 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> { }, e -> showState(), this::showState);
    }

    public void showState() {
        int state = Settings.Global.getInt(resolver, "adb_enabled", -1);
        stateView.setText(state == 1 ? "当前：已开启" : state == 0 ? "当前：已关闭" : "当前：未知");
    }
}
