package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityAutomationTest {

    @Test
    public void startRowsBroadcastAndButtons() throws Exception {
        ActivityController<ActivityAutomation> controller = Robolectric.buildActivity(ActivityAutomation.class).setup();
        ActivityAutomation screen = controller.get();
        // No car-specific rows on this device: the seven general ones, in order.
        assertEquals(7, screen.adapter.getItemCount());
        assertTrue(screen.adapter.getItem(2).text.startsWith("事件映射"));
        assertEquals("开启服务(总开关)", screen.startText.getText().toString());

        // Start: the background chain switches AccService on, the result comes back on the main thread.
        screen.startButton.performClick();
        for (int i = 0; i < 50 && !"服务运行中".equals(screen.startText.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("服务运行中", screen.startText.getText().toString());
        assertTrue(Settings.Secure.getString(screen.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).contains("AccService"));

        // The service's stop broadcast reaches the screen through its receiver and handler.
        screen.sendBroadcast(new Intent(screen.getPackageName() + ".BROADCAST_TO_ACTIVITY").setPackage(screen.getPackageName()).putExtra("msg", "ACC_STOP"));
        ShadowLooper.idleMainLooper();
        assertEquals("开启服务(总开关)", screen.startText.getText().toString());

        // A row opens its feature's screen; v_btn_set opens the accessibility settings for a result.
        RecyclerView list = screen.findViewById(com.yunpantv.app.R.id.v_list);
        list.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(ActivityBootStartTask.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(com.yunpantv.app.R.id.v_btn_set).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        screen.findViewById(com.yunpantv.app.R.id.v_btn_return).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }
}
