/*
 * One ItemClickListener serves three settings screens, and kind picks which one at construction.
 * Kinds 6 and 7 flip one app's membership in a comma-delimited string held in AppConfig, write
 * that string to the store and save, then redraw only the clicked row. Kind 8 flips one of three
 * boolean debug switches chosen by row position, writes and saves it, and swaps that row's check
 * icon. The in-memory field is always updated before the store write.
 */
package app.logcat;

import android.view.View;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import adapters.AppItem;
import adapters.OptionItem;

import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

/**
 * Row clicks of the settings lists; kind 6: the app picks of ActivityAutoClickUsbSet, kind 7: the
 * memory-clean whitelist of ActivityCleanMemoryWhitelist, kind 8: the debug-log switches of
 * ActivityDebugLogcat.
 */
public final class ItemClickCallback implements ItemClickListener {

    /**
     * Selects the branch in onItemClick; any kind other than 6, 7 or 8 makes clicks do nothing.
     */
    public final int kind;
    /**
     * Cast and used only by kind 8, where it must be an ActivityDebugLogcat.
     */
    public final Object host;

    public ItemClickCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        switch (kind) {
            case 6: {
                // ActivityAutoClickUsbSet: a click adds the app to autoClickUsbApps or takes it
                // out.
                AppItem app = (AppItem) adapter.getItem(position);
                AppConfig config = AppConfig.instance;
                // Kind 6 keys its list by app.name, while kind 7 keys by app.pack.
                config.autoClickUsbApps = toggle(config.autoClickUsbApps, app, app.name);
                config.store.putString("AutoClick_USB_Apps", config.autoClickUsbApps);
                config.save();
                // Redraws only the clicked row, which picks up the app.selected value that toggle
                // just set.
                adapter.refreshItem(position);
                break;
            }
            case 7: {
                // ActivityCleanMemoryWhitelist: a click puts the app in the memory-clean whitelist
                // or takes it out.
                AppItem app = (AppItem) adapter.getItem(position);
                AppConfig config = AppConfig.instance;
                config.cleanMemoryWhitelist = toggle(config.cleanMemoryWhitelist, app, app.pack);
                config.store.putString("CleanMemory_Whitelist", config.cleanMemoryWhitelist);
                config.save();
                adapter.refreshItem(position);
                break;
            }
            case 8: {
                // Rows in order: boot-task log, log-map log, adb log.
                AppConfig config = AppConfig.instance;
                boolean on;
                if (position == 0) {
                    // The chained assignment flips the field and keeps the new value in on, which
                    // both the store write and the icon use.
                    on = config.bootTaskLogEnabled = !config.bootTaskLogEnabled;
                    config.store.putBoolean("Debug_BootTaskLog", on);
                } else if (position == 1) {
                    on = config.logMapLogEnabled = !config.logMapLogEnabled;
                    config.store.putBoolean("Debug_LogMapLog", on);
                } else {
                    // Any position other than 0 or 1 flips the adb log switch.
                    on = config.adbLogEnabled = !config.adbLogEnabled;
                    config.store.putBoolean("Debug_AdbLog", on);
                }
                config.save();
                // The icon follows the new state: tp_check1 when on, tp_check2 when off. The row
                // is refreshed afterwards so the change shows.
                ActivityDebugLogcat screen = (ActivityDebugLogcat) host;
                ((OptionItem) screen.adapter.getItem(position)).icon = on ? R.drawable.tp_check1 : R.drawable.tp_check2;
                screen.adapter.refreshItem(position);
                break;
            }
        }
    }

    /** Adds name to the ",a,b," list, or takes it out when it is there; app.selected follows. */
    private static String toggle(String list, AppItem app, String name) {
        // Commas around the name match whole entries only. With list ",ab," and name "a", the key
        // ",a," is absent, so "a" is not mistaken for part of "ab".
        String key = "," + name + ",";
        app.selected = !list.contains(key);
        // Adding c to ",ab," gives ",ab,c,", and removing it replaces ",c," with "," to give
        // ",ab," again. The format needs list to start with a comma, at least ",".
        return app.selected ? list + name + "," : list.replace(key, ",");
    }
}
