/*
 * Checks the memory-clean whitelist screen with one system app and one user app installed. Row
 * taps and the select-system and select-none buttons rewrite AppConfig.cleanMemoryWhitelist as a
 * comma-wrapped list of package names. A fresh AppConfig and a new screen show the stored
 * selections.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;

import adapters.AppItem;
import android.content.pm.ApplicationInfo;
import app.Robo;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import org.junit.Test;

/** Clicks and the two buttons store the whitelist; a new screen shows it. */
public class ActivityCleanMemoryWhitelistTest extends Robo {

    @Test
    public void clicksStoreTheWhitelistAndANewScreenShowsIt() {
        ioNow();
        install("com.a.sys", "Alpha", ApplicationInfo.FLAG_SYSTEM);
        install("com.b.user", "Beta", 0);
        ActivityCleanMemoryWhitelist screen = start(ActivityCleanMemoryWhitelist.class);
        // Alpha is row 0 and Beta is row 1, which are the indexes the taps rely on.
        assertEquals("Alpha", screen.adapter.getItem(0).name);
        tap(screen, 1);
        // Unlike the USB picker, this list stores package names, each wrapped in commas.
        assertEquals(",com.b.user,", AppConfig.instance.cleanMemoryWhitelist);

        // 选系统应用 adds Alpha; a fresh settings object and screen read both back.
        click(screen, R.id.v_btn_check_system_app);
        // The new AppConfig reads from storage, so the screen built next shows what the button
        // stored.
        AppConfig.instance = new AppConfig(screen);
        ActivityCleanMemoryWhitelist again = start(ActivityCleanMemoryWhitelist.class);
        AppItem alpha = again.adapter.getItem(0);
        assertTrue(alpha.selected && again.adapter.getItem(1).selected);

        // A second click takes Beta out; 全不选 clears the rest.
        tap(again, 1);
        // Tapping a selected row removes only that package and leaves the system app in place.
        assertEquals(",com.a.sys,", AppConfig.instance.cleanMemoryWhitelist);
        click(again, R.id.v_btn_check_all_no);
        // The item object read from the adapter is cleared in place, not replaced.
        assertFalse(alpha.selected);
        // A second AppConfig reads storage directly, where an empty whitelist is the lone ",".
        assertEquals(",", new AppConfig(again).cleanMemoryWhitelist);
    }
}
