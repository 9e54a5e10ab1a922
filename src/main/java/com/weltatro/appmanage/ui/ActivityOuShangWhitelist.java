/*
 * Lists the whitelist stored in AppConfig.instance.ouShangWhitelist, turned into items by
 * TaskHolder.whitelist, and lets the user type a package to add. The list is filled once, in
 * initView, from the value held when the screen opened.
 */
package com.weltatro.appmanage.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import app.adapter.MenuAdapter;
import app.ui.SettingsClickListener;
import base.BaseActivity;
import handlers.TaskHolder;

/** Oushang car app whitelist: the stored package names; a typed package is added (case 28). */
public class ActivityOuShangWhitelist extends BaseActivity {

    /** Screen number read by SettingsClickListener case 28. */
    public static final int ID = 28;

    public final MenuAdapter adapter = new MenuAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("欧尚车机白名单");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        EditText edit = findViewById(R.id.v_edit);
        edit.setHint("请输入包名");
        TextView add = findViewById(R.id.v_btn_yes);
        add.setText("添加");
        // The listener receives the field itself rather than its text, so it reads whatever is
        // typed when the button is pressed.
        add.setOnClickListener(new SettingsClickListener(this, 28, edit));
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        adapter.setItems(TaskHolder.whitelist(AppConfig.instance.ouShangWhitelist));
    }
}
