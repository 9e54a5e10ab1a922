package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.Robo;
import com.yunpantv.app.R;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import u.MoreMenuListener;

/** Issue 9: screens and dialogs open from the launcher's path, and their jobs run from there. */
public class OpenersTest extends Robo {

    /** Starts the screen that host asked for last. */
    static Activity next(Activity host) throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void moreMenuAndTiedScreensOpenEachScreen() throws Exception {
        ActivityApps apps = start(ActivityApps.class);
        String[] names = MoreMenuListener.APPS_ENTRIES;
        for (int i = Arrays.asList(names).indexOf("ADB调试"); i < names.length; i++) {
            click(apps, R.id.v_btn_more);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(names[i], text(next(apps), R.id.v_title));
        }
        // The floating button's settings, and the log mapping's (its rows flip stored flags).
        ActivityFloatButton button = start(ActivityFloatButton.class);
        click(button, R.id.v_btn_yes);
        assertTrue(next(button) instanceof ActivityFloatButtonSet);
        ActivityKeyMapLogcat logcat = start(ActivityKeyMapLogcat.class);
        click(logcat, R.id.v_btn_check);
        ActivityKeyMapLogcatSet set = (ActivityKeyMapLogcatSet) next(logcat);
        tap(set, 2);
        assertTrue(com.weltatro.appmanage.util.AppConfig.instance.screenOnOff);
    }

    @Test
    public void automationStartRestartsAStoppedService() {
        ActivityAutomation screen = start(ActivityAutomation.class);
        screen.startButton.performClick();
        await(() -> "服务运行中".equals(text(screen.startText)));
        Intent intent = shadowOf(screen).getNextStartedService();
        var service = Robolectric.buildService(com.weltatro.appmanage.service.AccRestartService.class, intent).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(android.provider.Settings.Secure.getString(screen.getContentResolver(), "enabled_accessibility_services").endsWith("AccService"));
    }
}
