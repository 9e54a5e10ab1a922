package com.weltatro.appmanage.ui;

import android.widget.TextView;

import base.BaseActivity;

import com.yunpantv.app.R;

/** Log mapping: system log lines mapped to actions. */
public class ActivityKeyMapLogcat extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("日志映射");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
    }
}
