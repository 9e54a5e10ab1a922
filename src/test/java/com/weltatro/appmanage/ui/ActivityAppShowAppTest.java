package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.SwitchAppAddDialog;
import app.ui.TextBinding;

import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J6 / J7: add a pair (picks through TextBinding), it is stored and shown again; a row click removes it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAppShowAppTest {

    /** Adds 导航 -> 音乐 through the add button and its dialog. */
    private static void addPair(android.app.Activity screen) {
        screen.findViewById(R.id.v_btn_add).performClick();
        SwitchAppAddDialog dialog = (SwitchAppAddDialog) ShadowDialog.getLatestDialog();
        new TextBinding(dialog.from).onTextChanged("导航", "com.nav");
        new TextBinding(dialog.to).onTextChanged("音乐", "com.music");
        assertEquals("音乐", ((TextView) dialog.findViewById(R.id.v_to_name)).getText().toString());
        dialog.findViewById(R.id.v_btn_yes).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void openPairsAreStoredAndRemoved() {
        ActivityAppShowAppOpen screen = Robolectric.buildActivity(ActivityAppShowAppOpen.class).setup().get();
        addPair(screen);
        assertEquals(1, AppConfig.instance.autoOpenApps.size());

        AppConfig.instance = new AppConfig(screen.getApplicationContext());
        ActivityAppShowAppOpen again = Robolectric.buildActivity(ActivityAppShowAppOpen.class).setup().get();
        assertEquals(1, again.adapter.getItemCount());
        assertEquals("com.music", again.adapter.getItem(0).toAppPack);
        RecyclerView list = again.findViewById(R.id.v_list);
        ShadowLooper.idleMainLooper();
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(0, again.adapter.getItemCount());

        AppConfig.instance = new AppConfig(screen.getApplicationContext());
        assertEquals(0, AppConfig.instance.autoOpenApps.size());
    }

    @Test
    public void closePairsAreStoredAndShownAgain() {
        ActivityAppShowAppClose screen = Robolectric.buildActivity(ActivityAppShowAppClose.class).setup().get();
        assertEquals("某个应用打开时，自动关闭某个应用", ((TextView) screen.findViewById(R.id.v_title)).getText().toString());
        addPair(screen);

        AppConfig.instance = new AppConfig(screen.getApplicationContext());
        ActivityAppShowAppClose again = Robolectric.buildActivity(ActivityAppShowAppClose.class).setup().get();
        assertEquals(1, again.adapter.getItemCount());
        assertEquals("导航", again.adapter.getItem(0).fromAppName);
        // The open screen keeps its own list.
        assertEquals(0, AppConfig.instance.autoOpenApps.size());
    }
}
