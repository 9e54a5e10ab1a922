package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;

import app.Robo;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import org.junit.Test;

/** J10: a row click flips and stores its flag; a new screen shows it. */
public class ActivityDebugLogcatTest extends Robo {

    @Test
    public void clickFlipsStoresAndShowsFlagAfterRestart() {
        ActivityDebugLogcat screen = start(ActivityDebugLogcat.class);
        assertEquals(R.drawable.tp_check2, screen.adapter.getItem(1).icon);
        tap(screen, 1);
        idle();
        assertTrue(AppConfig.instance.logMapLogEnabled);
        assertEquals(R.drawable.tp_check1, screen.adapter.getItem(1).icon);

        // A fresh settings object reads the stored flag, and a new screen shows it.
        AppConfig.instance = new AppConfig(screen);
        ActivityDebugLogcat again = start(ActivityDebugLogcat.class);
        assertEquals(R.drawable.tp_check1, again.adapter.getItem(1).icon);
        assertEquals(R.drawable.tp_check2, again.adapter.getItem(0).icon);
        click(again, R.id.v_btn_return);
        assertTrue(again.isFinishing());
    }
}
