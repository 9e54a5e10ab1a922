/*
 * Screen for the floating button on the shared settings host layout. It reads FloatButton.json,
 * shows the isOpen switch as an icon, and hands the row and icon to SettingsClickListener case 26,
 * which flips and saves the flag. The input row's single visible button opens
 * ActivityFloatButtonSet for the button's settings.
 */
package com.weltatro.appmanage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.SettingsClickListener;

import com.google.gson.JsonObject;

import base.BaseActivity;

import com.yunpantv.app.R;

/** Floating button and its mappings. */
public class ActivityFloatButton extends BaseActivity {

    /** FloatButton.json; isOpen says whether the floating button shows. */
    public JsonObject config;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("悬浮按钮");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        config = app.helper.JsonFiles.readFloatButton(this);
        // A missing isOpen counts as off; without this default, the getAsBoolean call below would
        // have no value to read.
        if (!config.has("isOpen")) config.addProperty("isOpen", false);
        // The switch row flips isOpen and saves it (SettingsClickListener case 26).
        findViewById(R.id.v_btn_check).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.v_check_text)).setText("开启悬浮按钮");
        ImageView icon = findViewById(R.id.v_btn_check_ico);
        // tp_check1 is shown when isOpen is true and tp_check2 otherwise; the listener receives
        // this same icon to update.
        icon.setImageResource(config.get("isOpen").getAsBoolean() ? R.drawable.tp_check1 : R.drawable.tp_check2);
        findViewById(R.id.v_btn_check).setOnClickListener(new SettingsClickListener(this, 26, icon));
        // The button's look and behaviour (ActivityFloatButtonSet).
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        // The edit field is hidden, and the second button of the row is left as the layout has it.
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView set = findViewById(R.id.v_btn_yes);
        set.setText("按钮设置");
        set.setOnClickListener(v -> startActivity(new Intent(this, ActivityFloatButtonSet.class)));
    }
}
