/*
 * Builds the value dialog for a key-map function on the shared settings host layout, showing the
 * edit field and the percentage check row. The check icon is drawn from checked when the dialog is
 * created, and each row hands its work to SettingsClickListener along with the view that case
 * needs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunpantv.app.R;

/**
 * Value input for a key-map function: the typed value is sent with the function
 * (SettingsClickListener case 12); the check row (case 11) marks the value as a percentage.
 */
public final class CheckableHost extends BaseDialog {
    public final ItemConfig config;
    /**
     * Starts false, so the row shows unchecked unless this is set before the dialog is first
     * shown.
     */
    public boolean checked;

    public CheckableHost(Activity activity, Context context, ItemConfig config) {
        super(activity, context, R.layout.dialog_settings_host);
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(config.name);
        View edit = findViewById(R.id.v_edit);
        edit.setVisibility(View.VISIBLE);
        findViewById(R.id.v_row_check).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.v_check_text)).setText("百分比");
        ImageView icon = findViewById(R.id.v_check_ico);
        icon.setImageResource(checked ? R.drawable.tp_check1 : R.drawable.tp_check2);
        findViewById(R.id.v_row_check).setOnClickListener(new SettingsClickListener(this, 11, icon));
        findViewById(R.id.v_btn_yes).setOnClickListener(new SettingsClickListener(this, 12, edit));
    }
}
