/*
 * A one-field name dialog whose title and starting text depend on mode. The confirm button hands
 * this dialog and the field to SettingsClickListener with code 18, which reads mode, item and the
 * typed name when clicked.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yunpantv.app.R;

import common.AudioFileItem;

/**
 * File name input (SettingsClickListener case 18): mode 0 new file and mode 1 new folder inside
 * item (a folder), any other mode renames item.
 */
public final class RenameHost extends BaseDialog {
    public final AudioFileItem item;
    public final int mode;

    public RenameHost(Activity activity, Context context, AudioFileItem item, int mode) {
        super(activity, context, R.layout.dialog_settings_host);
        this.item = item;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(mode == 0 ? "新建文件" : mode == 1 ? "新建文件夹" : "重命名");
        // The layout dialog_settings_host is shared, so only the views this dialog uses are made
        // visible here.
        EditText edit = findViewById(R.id.v_edit);
        edit.setVisibility(View.VISIBLE);
        edit.setHint("请输入名称");
        // Renaming starts from the item's current name; modes 0 and 1 start empty, so only the
        // hint shows.
        if (mode != 0 && mode != 1) edit.setText(item.name);
        findViewById(R.id.v_btn_yes).setOnClickListener(new SettingsClickListener(this, 18, edit));
    }
}
