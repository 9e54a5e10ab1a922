/*
 * Takes the automation hub screen through one lifecycle. It checks the seven general rows, starts
 * AccService from the start button and waits for the result, which arrives asynchronously. It then
 * sends the stop broadcast the screen listens for, checks which screens the rows and buttons
 * launch, and finally tears the controller down.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import app.Robo;
import com.yunpantv.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Service state, rows, start, the receiver and the buttons. */
public class ActivityAutomationTest extends Robo {

    @Test
    public void startRowsBroadcastAndButtons() {
        // A controller is kept instead of only the activity so the screen can be taken through
        // pause, stop and destroy at the end.
        ActivityController<ActivityAutomation> controller = Robolectric.buildActivity(ActivityAutomation.class).setup();
        ActivityAutomation screen = controller.get();
        // No car-specific rows on this device: the seven general ones, in order.
        assertEquals(7, screen.adapter.getItemCount());
        // Row 2 is the 事件映射 row, which is also the row tapped below.
        assertTrue(screen.adapter.getItem(2).text.startsWith("事件映射"));
        assertEquals("开启服务(总开关)", text(screen.startText));

        // Start: the background chain switches AccService on, the result comes back on the main thread.
        screen.startButton.performClick();
        // The start runs in the background, so the label is polled until the result posted back to
        // the main thread changes it.
        await(() -> "服务运行中".equals(text(screen.startText)));
        assertTrue(Settings.Secure.getString(screen.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).contains("AccService"));

        // The service's stop broadcast reaches the screen through its receiver and handler.
        screen.sendBroadcast(new Intent(screen.getPackageName() + ".BROADCAST_TO_ACTIVITY").setPackage(screen.getPackageName()).putExtra("msg", "ACC_STOP"));
        // The action is the package name plus ".BROADCAST_TO_ACTIVITY", and setPackage keeps
        // delivery inside this app. The ACC_STOP extra must return the label to its start text
        // once the handler has run.
        idle();
        assertEquals("开启服务(总开关)", text(screen.startText));

        // A row opens its feature's screen; v_btn_set opens the accessibility settings for a result.
        tap(screen, 2);
        // Tapping row 2 opens ActivityBootStartTask.
        assertEquals(ActivityBootStartTask.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.v_btn_set);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        click(screen, R.id.v_btn_return);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }
}
