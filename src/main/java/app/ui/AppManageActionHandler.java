/*
 * Wraps a PortPresenter that takes a new adb port, saves it, shows it on the adb dialog and opens
 * the connect dialog.
 */
package app.ui;

import android.widget.TextView;

import com.weltatro.appmanage.util.AppConfig;

/** The adb port input's target (InputDialog type 5): its presenter stores and shows the port, then connects. */
public final class AppManageActionHandler {
    public final PortPresenter presenter;

    public AppManageActionHandler(BaseDialogHost host, TextView portView) {
        this.presenter = new PortPresenter(host, portView);
    }

    public static final class PortPresenter {
        public final BaseDialogHost host;
        public final TextView portView;

        public PortPresenter(BaseDialogHost host, TextView portView) {
            this.host = host;
            this.portView = portView;
        }

        /** Stores the adb port, shows it and offers to connect there (AdbConnectCallback mode 1). */
        public void applyPort(int port) {
            AppConfig config = AppConfig.instance;
            // The port is set in memory first, so the connect dialog opened below already uses it.
            // It is also written to the store under "AdbPort" before save().
            config.adbPort = port;
            config.store.putInt("AdbPort", port);
            config.save();
            portView.setText("端口：" + port);
            new AdbConnectDialog(host.activity, host.context, new AdbConnectCallback(host, 1)).show();
        }
    }
}
