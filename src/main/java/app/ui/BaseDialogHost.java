/*
 * Builds the adb settings dialog. It has a status view that starts a connection through
 * WorkerHolder, two check rows that show and toggle AppConfig flags, an input method row, and a
 * port label that opens the port input.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import app.adb.WorkerHolder;

/** The adb dialog: a connect button that shows the state, and the two adb option switches. */
public class BaseDialogHost extends BaseDialog {

    public TextView statusView;

    public BaseDialogHost(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_adb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = findViewById(R.id.v_status);
        // AdbConnectCallback mode 0 reports the connection back to this dialog.
        statusView.setOnClickListener(v -> WorkerHolder.INSTANCE.connect(new AdbConnectCallback(this, 0)));
        AppConfig cfg = AppConfig.instance;
        ImageView wireless = findViewById(R.id.v_ico_wireless);
        ImageView auto = findViewById(R.id.v_ico_auto);
        // tp_check1 shows an option that is on, tp_check2 one that is off.
        wireless.setImageResource(cfg.wirelessAdb ? R.drawable.tp_check1 : R.drawable.tp_check2);
        auto.setImageResource(cfg.autoAdb ? R.drawable.tp_check1 : R.drawable.tp_check2);
        // OptionClickListener index 0 handles the wireless flag and 1 the auto flag; each gets its
        // icon to update.
        findViewById(R.id.v_row_wireless).setOnClickListener(new OptionClickListener(this, wireless, 0));
        findViewById(R.id.v_row_auto).setOnClickListener(new OptionClickListener(this, auto, 1));
        // The input method for adb text (SettingsClickListener case 0) and the adb port (InputDialog type 5).
        View ime = findViewById(R.id.v_row_ime);
        ime.setOnClickListener(new SettingsClickListener(this, 0, ime));
        TextView port = findViewById(R.id.v_port);
        port.setText("端口：" + cfg.adbPort);
        // The port label is passed to AppManageActionHandler, so a new port entered in the input
        // shows here.
        port.setOnClickListener(v -> new InputDialog(activity, context, new AppManageActionHandler(this, port)).show());
        statusView.requestFocus();
    }
}
