/*
 * Debug-log settings screen with three fixed options: boot-task log, log-mapping log and adb log,
 * in that order. Each option's icon reflects its AppConfig flag. Clicks go to ItemClickCallback
 * mode 8, and the return button uses BackClickListener 26.
 */
package com.weltatro.appmanage.ui;

import adapters.OptionAdapter;
import adapters.OptionItem;

import com.weltatro.appmanage.util.AppConfig;
import app.ui.BackClickListener;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import app.logcat.ItemClickCallback;

import base.BaseActivity;

public class ActivityDebugLogcat extends BaseActivity {

    public TvRecyclerView list;
    public OptionAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_logcat;
    }

    @Override
    public final void initView() {

        findViewById(R.id.v_btn_return).setOnClickListener(new BackClickListener(26, this));

        list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        adapter = new OptionAdapter();

        // tp_check1 marks an enabled flag and tp_check2 a disabled one. The order of these calls
        // sets the positions 0, 1 and 2 that the click handler receives.
        adapter.addItem(new OptionItem(
                AppConfig.instance.bootTaskLogEnabled ? R.drawable.tp_check1 : R.drawable.tp_check2,
                "开机任务调试日志（会在[内部存储]里生成日志文件：log-开机日志.txt）"));
        adapter.addItem(new OptionItem(
                AppConfig.instance.logMapLogEnabled ? R.drawable.tp_check1 : R.drawable.tp_check2,
                "日志映射调试日志（会在[内部存储]里生成日志文件：log-日志映射.txt）"));
        adapter.addItem(new OptionItem(
                AppConfig.instance.adbLogEnabled ? R.drawable.tp_check1 : R.drawable.tp_check2,
                "adb连接调试日志（会在[内部存储]里生成日志文件：log-adb.txt）"));

        list.setAdapter(adapter);
        adapter.onItemClickListener = new ItemClickCallback(8, this);

    }
}
