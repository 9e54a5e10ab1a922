/*
 * Shows a titled dialog whose notice panel can be dismissed for good. The panel starts hidden when
 * AppConfig already marks the tip hidden; a click on it goes to SettingsClickListener case 17, and
 * OK only closes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

/** A dialog with a notice that a click hides for good (SettingsClickListener case 17). */
public final class CollapseHost extends BaseDialog {
    public final String title;
    public final String notice;

    public CollapseHost(Activity activity, Context context, String title, String notice) {
        super(activity, context, R.layout.dialog_settings_host);
        this.title = title;
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(title);
        View panel = findViewById(R.id.v_panel);
        ((TextView) findViewById(R.id.v_panel_text)).setText(notice + "（点击不再提示）");
        // Read only at creation, so a change to tipHidden while the dialog is open does not by
        // itself hide the panel.
        panel.setVisibility(AppConfig.instance.tipHidden ? View.GONE : View.VISIBLE);
        panel.setOnClickListener(new SettingsClickListener(this, 17, panel));
        findViewById(R.id.v_btn_yes).setOnClickListener(v -> dismiss());
    }
}
