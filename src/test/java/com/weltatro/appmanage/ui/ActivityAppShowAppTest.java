/*
 * Covers the two app-pair screens opened from the 更多 menu of ActivityApps: one opens a second app
 * when the first comes to the front, the other force-stops it. Pairs are added through
 * SwitchAppAddDialog, whose two rows each open an AppSelectDialog. The pick helper installs a
 * launchable app so that it appears in that picker. After saving, AppConfig.instance is rebuilt
 * from storage, and AccService's reaction is checked through the next started activity or through
 * the su log.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import app.Robo;
import app.ui.*;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import listener.MoreMenuListener;

/** Opened from 更多; add a pair (its app pickers), it is stored and shown again; a row click removes it. */
public class ActivityAppShowAppTest extends Robo {

    /** The screen that 更多's entry title opens. */
    private static Activity open(String title) throws Exception {
        // The menu row is found by the entry's title in MoreMenuListener.APPS_ENTRIES, so the test
        // does not depend on row order.
        ActivityApps apps = start(ActivityApps.class);
        OpenersTest.more(apps, Arrays.asList(MoreMenuListener.APPS_ENTRIES).indexOf(title));
        return OpenersTest.next(apps);
    }

    /** Picks the launchable app pack in the app picker that row opens. */
    private static void pick(SwitchAppAddDialog dialog, int row, String pack, String label) {
        // The package gets a Main activity with a MAIN/LAUNCHER filter, so it resolves as
        // launchable.
        install(pack, label, 0);
        ComponentName main = new ComponentName(pack, pack + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        click(dialog, row);
        AppSelectDialog apps = latest();
        // The picker fills its list asynchronously; the helper waits until pack appears, then
        // chooses it by its index.
        await(() -> apps.list.items.stream().anyMatch(app -> app.pack.equals(pack)));
        choose(apps.list, apps.list.items.stream().map(app -> app.pack).toList().indexOf(pack));
    }

    /** Adds 导航 -> 音乐 through the add button and its dialog's app pickers, then reads the settings afresh. */
    private static void addPair(Activity screen) throws Exception {
        click(screen, R.id.v_btn_add);
        SwitchAppAddDialog dialog = latest();
        pick(dialog, R.id.v_from, "com.nav", "导航");
        pick(dialog, R.id.v_to, "com.music", "音乐");
        // The to-row shows the label of the app that was picked.
        assertEquals("音乐", text(dialog, R.id.v_to_name));
        click(dialog, R.id.v_btn_yes);
        assertFalse(dialog.isShowing());
        // Rebuilt from storage, so what follows reads the saved pair rather than any state held by
        // the dialog.
        AppConfig.instance = new AppConfig(screen);
    }

    @Test
    public void openPairsAreStoredRunAndRemoved() throws Exception {
        addPair(open("某个应用打开时，自动打开某个应用"));
        // 导航 in front: AccService opens 音乐.
        assertEquals(new ComponentName("com.music", "com.music.Main"), shadowOf(front("com.nav", "com.nav.Main", null)).getNextStartedActivity().getComponent());
        ActivityAppShowAppOpen again = start(ActivityAppShowAppOpen.class);
        assertEquals("com.music", again.adapter.getItem(0).toAppPack);
        idle();
        // Tapping the row removes the pair from the list and from the stored config.
        tap(again, 0);
        assertEquals(0, again.adapter.getItemCount());
        assertEquals(0, new AppConfig(again).autoOpenApps.size());
    }

    @Test
    public void closePairsAreStoredShownAgainAndRun() throws Exception {
        ActivityAppShowAppClose screen = (ActivityAppShowAppClose) open("某个应用打开时，自动关闭某个应用");
        addPair(screen);
        // 导航 in front: AccService force-stops 音乐 as root.
        File log = new File(System.getenv("SU_LOG"));
        // The log is deleted first, so after the wait it holds only this run's command.
        log.delete();
        front("com.nav", "com.nav.Main", null);
        await(() -> log.length() > 0);
        assertEquals("am force-stop com.music\n", Files.readString(log.toPath()));
        ActivityAppShowAppClose again = start(ActivityAppShowAppClose.class);
        assertEquals(1, again.adapter.getItemCount());
        assertEquals("导航", again.adapter.getItem(0).fromAppName);
        // The open screen keeps its own list.
        assertEquals(0, AppConfig.instance.autoOpenApps.size());
    }
}
