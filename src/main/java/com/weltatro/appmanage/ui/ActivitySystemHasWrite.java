/*
 * Turns the shared settings-host layout into two buttons. Each opens a SystemWritePicker at the
 * storage root, with a SettingsToggleTask as its callback: true for decoding, false for encoding.
 * The task is given the picker, not the activity. pick shows the picker and returns it to the
 * caller. Here the text field only receives a hint.
 */
package com.weltatro.appmanage.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yunpantv.app.R;

import app.ui.SettingsToggleTask;
import base.BaseActivity;
import env.StoragePaths;
import pages.SystemWritePicker;

import java.io.File;

/** Picks a file and writes its Base64 decoding or encoding beside it (SettingsToggleTask.onSelected). */
public class ActivitySystemHasWrite extends BaseActivity {

    /** Screen number read by SettingsToggleTask.onSelected. */
    public static final int REQUEST_CODE = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("文件编码/解码");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        // The field shows the last written file.
        EditText result = findViewById(R.id.v_edit);
        result.setHint("写入的文件");
        TextView decode = findViewById(R.id.v_btn_yes);
        TextView encode = findViewById(R.id.v_btn_no);
        encode.setVisibility(View.VISIBLE);
        decode.setText("选择文件解码");
        encode.setText("选择文件编码");
        decode.setOnClickListener(view -> pick(true));
        encode.setOnClickListener(view -> pick(false));
    }

    public SystemWritePicker pick(boolean decode) {
        // The picker starts at StoragePaths.instance.getRoot(), so that instance must exist before
        // either button is pressed.
        SystemWritePicker picker = new SystemWritePicker(this, new File(StoragePaths.instance.getRoot()));
        picker.callback = new SettingsToggleTask(picker, decode, 0);
        picker.show();
        return picker;
    }
}
