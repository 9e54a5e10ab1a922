/*
 * Shows three switches read from AppConfig.instance and hands row clicks to a SettingsToggleTask
 * built in mode 0. Row i's int equals its position (0 no-tag listening, 1 delayed boot tasks, 2
 * screen on/off), and that position is what the click handler receives. The adapter draws
 * tp_check1 for on and tp_check2 for off. The launching intent's hasKeys extra, false when absent,
 * is passed to the task.
 */
package com.weltatro.appmanage.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.StrIntBoolBean;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import adapter.ListAdapter;
import app.ui.SettingsToggleTask;
import base.BaseActivity;

/** Logcat key-map settings: three switch rows (SettingsToggleTask.onItemClick). */
public class ActivityKeyMapLogcatSet extends BaseActivity {

    /** Screen number read by SettingsToggleTask.onItemClick. */
    public static final int REQUEST_CODE = 4;

    public final ListAdapter<StrIntBoolBean> adapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_option;
        }

        @Override
        public void bind(View view, StrIntBoolBean item, int position) {
            ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.boolValue ? R.drawable.tp_check1 : R.drawable.tp_check2);
            ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("日志映射设置");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        AppConfig config = AppConfig.instance;
        // The rows take copies of the config booleans at open time, so the list shows what was
        // stored when the screen started.
        adapter.addItem(new StrIntBoolBean("无TAG监听模式", 0, config.logcatListeningNoTag));
        adapter.addItem(new StrIntBoolBean("开机任务延迟运行", 1, config.bootStartTaskRunDelay));
        adapter.addItem(new StrIntBoolBean("监听亮屏/熄屏", 2, config.screenOnOff));
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        adapter.onItemClickListener = new SettingsToggleTask(this, getIntent().getBooleanExtra("hasKeys", false), 0);
    }
}
