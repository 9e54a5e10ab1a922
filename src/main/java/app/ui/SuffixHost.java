/*
 * An open-with dialog for a file suffix with one check box and an OK button. Clicking the box
 * passes this dialog and the box to SettingsClickListener with code 16, which can read suffix and
 * the box's state; OK only closes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yunpantv.app.R;

/** Open-with choice for a file: the check box (SettingsClickListener case 16) makes it the default. */
public final class SuffixHost extends BaseDialog {
    /** The file's suffix, "" when it has none. */
    public final String suffix;
    public CheckBox defaultBox;

    public SuffixHost(Activity activity, Context context, String suffix) {
        super(activity, context, R.layout.dialog_settings_host);
        this.suffix = suffix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText("打开方式");
        defaultBox = findViewById(R.id.v_check);
        defaultBox.setVisibility(View.VISIBLE);
        defaultBox.setText("选择打开方式");
        // A CheckBox has already toggled when its click listener runs, so the listener sees the
        // new checked state.
        defaultBox.setOnClickListener(new SettingsClickListener(this, 16, defaultBox));
        // OK only dismisses; any default choice was already handled by the box's click.
        findViewById(R.id.v_btn_yes).setOnClickListener(v -> dismiss());
    }
}
