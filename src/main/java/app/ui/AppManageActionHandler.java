package app.ui;

import android.widget.TextView;

import com.weltatro.appmanage.util.AppConfig;

/** The adb port input's target (InputDialog type 5): its presenter stores and shows the port. */
public final class AppManageActionHandler {
    public final PortPresenter presenter;

    public AppManageActionHandler(TextView portView) {
        this.presenter = new PortPresenter(portView);
    }

    public static final class PortPresenter {
        public final TextView portView;

        public PortPresenter(TextView portView) {
            this.portView = portView;
        }

        /** Stores the adb port and shows it. */
        public void applyPort(int port) {
            AppConfig config = AppConfig.instance;
            config.adbPort = port;
            config.store.putInt("AdbPort", port);
            config.save();
            portView.setText("端口：" + port);
        }
    }
}
