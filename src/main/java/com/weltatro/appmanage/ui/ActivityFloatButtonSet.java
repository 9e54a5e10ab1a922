/*
 * Loads the floating button's stored settings into two seek bars and a switch list, and lets the
 * user change them. It then hands the bars and the adapter to the confirm button's listener, which
 * reads their state when pressed. initView reads the config once, binds each bar through bindBar
 * and adds one row per KEYS entry. A row click flips that row's flag in place. Nothing is written
 * before confirm, and return only finishes the screen.
 */
package com.weltatro.appmanage.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.gson.JsonObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.StrIntBoolBean;
import com.yunpantv.app.R;

import adapter.FlagAdapter;
import app.ui.FloatOptionClickListener;
import base.BaseActivity;

/**
 * The floating button's settings: size, transparency and six switches, loaded from and saved to
 * FloatButton.json (save: FloatOptionClickListener mode 2).
 */
public final class ActivityFloatButtonSet extends BaseActivity {

    // Switch rows in the order FloatOptionClickListener saves them.
    static final String[] KEYS = {"auto_hide", "auto_trans", "antiBurnScreen", "bootStartTime", "allow_move_outer_edge", "lock"};
    /**
     * NAMES[i] is the label of KEYS[i], and row i carries i as its int, so the two arrays must
     * keep the same length and order.
     */
    static final String[] NAMES = {"自动隐藏", "自动半透明", "防烧屏（定时移动）", "开机自动显示", "允许移出屏幕边缘", "锁定位置"};

    /** The button's icon, kept as loaded. */
    public int selectedIcon;
    public AppCompatSeekBar sizeBar;
    public AppCompatSeekBar transBar;
    public final FlagAdapter adapter = new FlagAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_float_button_set;
    }

    @Override
    public void initView() {
        JsonObject config = app.helper.JsonFiles.readFloatButton(this);
        // A config without "ico" starts the icon at 0.
        selectedIcon = config.has("ico") ? config.get("ico").getAsInt() : 0;
        sizeBar = findViewById(R.id.v_seek_size);
        transBar = findViewById(R.id.v_seek_trans);
        // Size is stored as progress times 5 (20 to 200), transparency as a percentage.
        bindBar(sizeBar, (TextView) findViewById(R.id.v_size_name), "大小：", 40, config.has("size") ? config.get("size").getAsInt() / 5 : 12, 5);
        bindBar(transBar, (TextView) findViewById(R.id.v_trans_name), "透明度：", 100, config.has("trans") ? config.get("trans").getAsInt() : 0, 1);
        for (int i = 0; i < KEYS.length; i++) {
            // A key absent from the config starts its row unchecked.
            adapter.addItem(new StrIntBoolBean(NAMES[i], i, config.has(KEYS[i]) && config.get(KEYS[i]).getAsBoolean()));
        }
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        // A row click flips its switch.
        adapter.onItemClickListener = (a, view, position) -> {
            adapter.getItem(position).boolValue = !adapter.getItem(position).boolValue;
            adapter.refreshItem(position);
        };
        findViewById(R.id.v_btn_yes).setOnClickListener(new FloatOptionClickListener(this, sizeBar, transBar, adapter));
        findViewById(R.id.v_btn_return).setOnClickListener(v -> finish());
    }

    /** Sets a bar's range and value, and keeps its label showing the value times scale. */
    static void bindBar(SeekBar bar, TextView label, String name, int max, int progress, int scale) {
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                label.setText(name + value * scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The label is also set directly because setProgress fires onProgressChanged only when the
        // value changes. Without this line, a progress of 0 on a fresh bar would leave the label
        // blank.
        bar.setProgress(progress);
        label.setText(name + progress * scale);
    }
}
