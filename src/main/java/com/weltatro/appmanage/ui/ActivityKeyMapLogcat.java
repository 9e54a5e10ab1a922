/*
 * Turns the shared settings-host layout into the log-mapping screen. The check button has its icon
 * hidden and its text set to 设置, and it opens ActivityKeyMapLogcatSet. The input row has its text
 * field hidden and becomes two buttons: the first opens a LogcatHost dialog and the second a
 * MonitorHost dialog. Each dialog receives this activity for both arguments. No state is kept, and
 * every click builds a new dialog.
 */
package com.weltatro.appmanage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ui.LogcatHost;
import app.ui.MonitorHost;
import base.BaseActivity;

import com.yunpantv.app.R;

/** Log mapping: system log lines mapped to actions; listens to the log and opens its settings. */
public class ActivityKeyMapLogcat extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("日志映射");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_btn_check).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.v_check_text)).setText("设置");
        findViewById(R.id.v_btn_check_ico).setVisibility(View.GONE);
        findViewById(R.id.v_btn_check).setOnClickListener(v -> startActivity(new Intent(this, ActivityKeyMapLogcatSet.class)));
        // 日志监听 catches lines with their apps (LogcatHost); 系统日志 streams the log (MonitorHost).
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView listen = findViewById(R.id.v_btn_yes);
        TextView monitor = findViewById(R.id.v_btn_no);
        listen.setText("日志监听");
        monitor.setText("系统日志");
        monitor.setVisibility(View.VISIBLE);
        listen.setOnClickListener(v -> new LogcatHost(this, this).show());
        monitor.setOnClickListener(v -> new MonitorHost(this, this).show());
    }
}
