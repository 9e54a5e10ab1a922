/*
 * Toggles one of two adb settings in AppConfig and updates the check icon. Kind 0 handles the
 * wireless-debugging switch, and any other kind handles the auto-connect switch.
 */
package app.ui;

import android.widget.ImageView;

import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

/**
 * Click handler for the two adb option switches; the <em>kind</em>
 * selects which setting is toggled.
 */
public final class OptionClickListener implements android.view.View.OnClickListener {
    public final BaseDialogHost owner;
    public final ImageView icon;

    public OptionClickListener(BaseDialogHost owner, ImageView icon, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.icon = icon;
    }

    public final int kind;

    @Override
    public void onClick(android.view.View view) {
        switch (kind) {
            case 0 -> {
                AppConfig cfg = AppConfig.instance;
                // Turning wireless adb off happens at once; turning it on first asks for
                // confirmation, and ConfirmOkCallback kind 27 with the icon handles the accept.
                if (cfg.wirelessAdb) {
                    cfg.setWirelessAdb(false);
                    // The icon is read from cfg after the setter, so it shows whatever
                    // setWirelessAdb left in place.
                    icon.setImageResource(cfg.wirelessAdb ? R.drawable.tp_check1 : R.drawable.tp_check2);
                } else {
                    ConfirmOkCallback listener = new ConfirmOkCallback(27, icon);
                    new ConfirmDialog(
                            owner.activity, owner.context,
                            "如果您的设备是通过配对码连接adb（也就是无线调试）\n\n" +
                                    "那么可以勾选此功能，打开管家就会自动连接adb",
                            "如果您系统不是这种方式的话，请勿勾选",
                            "勾选", "取消",
                            listener
                    ).show();
                }
            }
            default -> {
                AppConfig cfg = AppConfig.instance;
                // The flag is flipped in memory, put into the store, then saved; a failing put is
                // ignored and save still runs.
                cfg.autoAdb = !cfg.autoAdb;
                try {
                    cfg.store.putBoolean("BoYueLAutoAdb", cfg.autoAdb);
                } catch (Exception ignored) {

                }
                cfg.save();
                icon.setImageResource(AppConfig.instance.autoAdb ? R.drawable.tp_check1 : R.drawable.tp_check2);

                // Only switching auto-connect on shows the first-connection pairing hint.
                if (AppConfig.instance.autoAdb) {
                    new ConfirmDialog(owner.activity, owner.context, "提示：首次连接adb，请按下面的方法用匹配码连接，首次连接过后，以后就能自动连接！", "").show();
                }
            }
        }
    }
}
