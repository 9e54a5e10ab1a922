/*
 * Shows an app-choice dialog on the shared settings host layout; the value row opens the app list
 * through SettingsClickListener and shows the pick, while OK only closes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

/** An app choice: the row opens the app list (SettingsClickListener case 5) and shows the pick. */
public final class ClickHost extends BaseDialog {
    /**
     * Public so the listener can write the chosen app here; until then it shows the prompt to tap.
     */
    public TextView appView;

    public ClickHost(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_settings_host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText("选择应用");
        appView = findViewById(R.id.v_value);
        appView.setVisibility(View.VISIBLE);
        appView.setText("点击选择应用");
        appView.setOnClickListener(new SettingsClickListener(this, 5, appView));
        findViewById(R.id.v_btn_yes).setOnClickListener(v -> dismiss());
    }
}
