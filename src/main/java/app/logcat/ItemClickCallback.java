package app.logcat;

import android.view.View;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import adapters.OptionItem;

import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

/** Row clicks of the settings lists; kind 8: the debug-log switches of ActivityDebugLogcat. */
public final class ItemClickCallback implements ItemClickListener {

    public final int kind;
    public final Object host;

    public ItemClickCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        switch (kind) {
            case 8: {
                // Rows in order: boot-task log, log-map log, adb log.
                AppConfig config = AppConfig.instance;
                boolean on;
                if (position == 0) {
                    on = config.bootTaskLogEnabled = !config.bootTaskLogEnabled;
                    config.store.putBoolean("Debug_BootTaskLog", on);
                } else if (position == 1) {
                    on = config.logMapLogEnabled = !config.logMapLogEnabled;
                    config.store.putBoolean("Debug_LogMapLog", on);
                } else {
                    on = config.adbLogEnabled = !config.adbLogEnabled;
                    config.store.putBoolean("Debug_AdbLog", on);
                }
                config.save();
                ActivityDebugLogcat screen = (ActivityDebugLogcat) host;
                ((OptionItem) screen.adapter.getItem(position)).icon = on ? R.drawable.tp_check1 : R.drawable.tp_check2;
                screen.adapter.refreshItem(position);
                break;
            }
        }
    }
}
