/*
 * A form titled with the item's name, with a clickable app row and an optional coordinates field.
 * SettingsClickListener code 20 on the row opens the app list, and code 21 on confirm receives the
 * coordinates field. Both listeners get this dialog, so they share the item and selectedApp.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yunpantv.app.R;

/**
 * Key-map "open app at a position": the app row opens the app list (SettingsClickListener case 20);
 * confirm (case 21) sends the app and the optional window coordinates with item.
 */
public final class SendPositionDialog extends BaseDialog {
    public final ItemConfig item;
    /**
     * Starts empty and holds no app until one is picked; the row's listener gets this dialog, so
     * it can set this field.
     */
    public String selectedApp = "";

    public SendPositionDialog(Activity activity, Context context, ItemConfig item) {
        super(activity, context, R.layout.dialog_settings_host);
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(item.name);
        TextView app = findViewById(R.id.v_value);
        app.setVisibility(View.VISIBLE);
        app.setText("请选择应用");
        app.setOnClickListener(new SettingsClickListener(this, 20, app));
        EditText coordinates = findViewById(R.id.v_edit);
        coordinates.setVisibility(View.VISIBLE);
        coordinates.setHint("窗口坐标：左,上,右,下(可不填)");
        // The listener receives the field itself and reads its text at click time, so an empty
        // field reaches it as empty text.
        findViewById(R.id.v_btn_yes).setOnClickListener(new SettingsClickListener(this, 21, coordinates));
    }
}
