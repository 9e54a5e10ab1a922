/*
 * Handles the whitelist screen's buttons: return, clear all and add system apps. After any change
 * it rebuilds the whitelist string from the adapter's selection, stores it in AppConfig and
 * redraws the grid.
 */
package action;

import android.view.View;

import adapters.AppItem;

import com.weltatro.appmanage.ui.ActivityCleanMemoryWhitelist;
import com.weltatro.appmanage.util.AppConfig;

/** Buttons of ActivityCleanMemoryWhitelist: 0 return, 1 全不选, 2 选系统应用. */
public final class WhitelistClickListener implements View.OnClickListener {

    public final ActivityCleanMemoryWhitelist screen;
    public final int kind;

    public WhitelistClickListener(ActivityCleanMemoryWhitelist screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                screen.finish();
                // Returns early, so closing the screen writes nothing.
                return;
            case 1:
                // Empties the whitelist.
                for (AppItem app : screen.adapter.items) app.selected = false;
                break;
            case 2:
                // Adds every system app to what is already picked.
                for (AppItem app : screen.adapter.items) app.selected |= app.isSystem;
                break;
        }
        // The string starts and ends with a comma: ",a.b,c.d," for two picked packages, or ","
        // when none is picked.
        StringBuilder whitelist = new StringBuilder(",");
        for (AppItem app : screen.adapter.items) {
            if (app.selected) whitelist.append(app.pack).append(',');
        }
        AppConfig config = AppConfig.instance;
        config.cleanMemoryWhitelist = whitelist.toString();
        config.store.putString("CleanMemory_Whitelist", config.cleanMemoryWhitelist);
        config.save();
        screen.adapter.notifyDataSetChanged();
    }
}
