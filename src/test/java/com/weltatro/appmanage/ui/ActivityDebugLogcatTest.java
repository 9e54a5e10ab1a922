package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityDebugLogcatTest {

    private static ImageView icon(ActivityDebugLogcat screen, int row) {
        RecyclerView list = screen.findViewById(R.id.v_list);
        return list.getLayoutManager().findViewByPosition(row).findViewById(R.id.v_ico);
    }

    @Test
    public void clickFlipsStoresAndShowsFlagAfterRestart() {
        ActivityDebugLogcat screen = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();
        assertEquals(R.drawable.tp_check2, screen.adapter.getItem(1).icon);
        RecyclerView list = screen.findViewById(R.id.v_list);
        list.getLayoutManager().findViewByPosition(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.instance.logMapLogEnabled);
        assertEquals(R.drawable.tp_check1, screen.adapter.getItem(1).icon);

        // A fresh settings object reads the stored flag, and a new screen shows it.
        AppConfig.instance = new AppConfig(screen.getApplicationContext());
        ActivityDebugLogcat again = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();
        assertEquals(R.drawable.tp_check1, again.adapter.getItem(1).icon);
        assertEquals(R.drawable.tp_check2, again.adapter.getItem(0).icon);
        again.findViewById(R.id.v_btn_return).performClick();
        assertTrue(again.isFinishing());
    }
}
