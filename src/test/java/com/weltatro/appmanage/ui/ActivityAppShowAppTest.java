package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import app.Robo;
import app.ui.*;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import org.junit.Test;

/** J6 / J7: add a pair (picks through TextBinding), it is stored and shown again; a row click removes it. */
public class ActivityAppShowAppTest extends Robo {

    /** Adds 导航 -> 音乐 through the add button and its dialog, then reads the settings afresh. */
    private static void addPair(Activity screen) {
        click(screen, R.id.v_btn_add);
        SwitchAppAddDialog dialog = latest();
        new TextBinding(dialog.from).onTextChanged("导航", "com.nav");
        new TextBinding(dialog.to).onTextChanged("音乐", "com.music");
        assertEquals("音乐", text(dialog, R.id.v_to_name));
        click(dialog, R.id.v_btn_yes);
        assertFalse(dialog.isShowing());
        AppConfig.instance = new AppConfig(screen);
    }

    @Test
    public void openPairsAreStoredAndRemoved() {
        addPair(start(ActivityAppShowAppOpen.class));
        ActivityAppShowAppOpen again = start(ActivityAppShowAppOpen.class);
        assertEquals("com.music", again.adapter.getItem(0).toAppPack);
        idle();
        tap(again, 0);
        assertEquals(0, again.adapter.getItemCount());
        assertEquals(0, new AppConfig(again).autoOpenApps.size());
    }

    @Test
    public void closePairsAreStoredAndShownAgain() {
        ActivityAppShowAppClose screen = start(ActivityAppShowAppClose.class);
        assertEquals("某个应用打开时，自动关闭某个应用", text(screen, R.id.v_title));
        addPair(screen);
        ActivityAppShowAppClose again = start(ActivityAppShowAppClose.class);
        assertEquals(1, again.adapter.getItemCount());
        assertEquals("导航", again.adapter.getItem(0).fromAppName);
        // The open screen keeps its own list.
        assertEquals(0, AppConfig.instance.autoOpenApps.size());
    }
}
