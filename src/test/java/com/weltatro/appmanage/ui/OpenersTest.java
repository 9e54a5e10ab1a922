/*
 * Walks the launcher screen's 更多 menu and the screens and dialogs it opens. Each entry from ADB调试
 * onward must start a screen titled as that entry, and the automation start must restart
 * AccService through AccRestartService. The 管家设置, 选择桌面 and per-app 提取应用 paths must each run their
 * job. Screens started by one activity are brought up with next, and most dialog steps read
 * latest() right after a click.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.os.Environment;
import app.Robo;
import app.ui.*;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import java.io.*;
import java.util.Arrays;
import java.util.zip.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import listener.MoreMenuListener;

/** Screens and dialogs open from the launcher's path, and their jobs run from there. */
public class OpenersTest extends Robo {

    /** Starts the screen that host asked for last. */
    static Activity next(Activity host) throws Exception {
        // Reading the next started activity consumes that record, so each call must match exactly
        // one start made by host.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The recorded intent is passed on so the new screen receives the same extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Picks entry i of the 更多 menu. */
    static void more(ActivityApps apps, int i) {
        // The menu's items are picked by their index in the dialog's list.
        click(apps, R.id.v_btn_more);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    @Test
    public void moreMenuAndTiedScreensOpenEachScreen() throws Exception {
        ActivityApps apps = start(ActivityApps.class);
        String[] names = MoreMenuListener.APPS_ENTRIES;
        // Entries before ADB调试 are not walked. Each later entry must open a screen whose v_title
        // equals the entry's text.
        for (int i = Arrays.asList(names).indexOf("ADB调试"); i < names.length; i++) {
            more(apps, i);
            assertEquals(names[i], text(next(apps), R.id.v_title));
        }
        // The floating button's settings, and the log mapping's (its rows flip stored flags).
        ActivityFloatButton button = start(ActivityFloatButton.class);
        click(button, R.id.v_btn_yes);
        assertTrue(next(button) instanceof ActivityFloatButtonSet);
        ActivityKeyMapLogcat logcat = start(ActivityKeyMapLogcat.class);
        click(logcat, R.id.v_btn_check);
        ActivityKeyMapLogcatSet set = (ActivityKeyMapLogcatSet) next(logcat);
        // Row 2 of the log-mapping settings flips the stored screenOnOff flag.
        tap(set, 2);
        assertTrue(com.weltatro.appmanage.util.AppConfig.instance.screenOnOff);
    }

    @Test
    public void automationStartRestartsAStoppedService() {
        ActivityAutomation screen = start(ActivityAutomation.class);
        screen.startButton.performClick();
        await(() -> "服务运行中".equals(text(screen.startText)));
        // Starting the service also started a service intent, which is used here to build
        // AccRestartService.
        Intent intent = shadowOf(screen).getNextStartedService();
        var service = Robolectric.buildService(com.weltatro.appmanage.service.AccRestartService.class, intent).create().startCommand(0, 1).get();
        // The service stops itself once its work is done, and that work is what re-enables
        // AccService.
        await(() -> shadowOf(service).isStoppedBySelf());
        // The enabled-services setting must end with AccService.
        assertTrue(android.provider.Settings.Secure.getString(screen.getContentResolver(), "enabled_accessibility_services").endsWith("AccService"));
    }

    @Test
    public void launcherOpensThisAppsSettingsHomePickAndApkExtract() throws Exception {
        File apk = File.createTempFile("base", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        }
        // The apk is a zip with only AndroidManifest.xml and no classes.dex, which triggers the
        // odex question. Pointing sourceDir at it makes it the file that gets extracted.
        install("com.ex", "Ex", 0).applicationInfo.sourceDir = apk.getPath();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.demo.home";
        home.activityInfo.name = "com.demo.home.Launcher";
        home.activityInfo.applicationInfo = new ApplicationInfo();
        // A resolver entry for MAIN plus HOME gives 选择桌面 exactly one home screen to offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ActivityApps apps = start(ActivityApps.class);
        // The dialog entries follow the screen entries, so index dialogs is 管家设置 and dialogs + 1
        // is 选择桌面.
        int dialogs = MoreMenuListener.APPS_SCREENS.length;

        // 管家设置: the screen width (InputDialog type 4 for ActivityApps), then this app's permissions.
        more(apps, dialogs);
        ManageMenuDialog manage = latest();
        click(manage, R.id.v_btn_width);
        put(latest(), R.id.v_edit_dp, "1280");
        click(latest(), R.id.v_btn_yes);
        // A new AppConfig reads the stored width, 1280.
        assertEquals(1280, new AppConfig(apps).autoSizeWidthDp);
        // After a restart every screen is that many dp wide.
        ActivityApps restarted = start(ActivityApps.class);
        android.util.DisplayMetrics metrics = restarted.getResources().getDisplayMetrics();
        // The width in pixels divided by density must be within 0.5 of 1280 dp. For example, a
        // density of 1.5 gives 1920 pixels.
        assertEquals(1280, metrics.widthPixels / metrics.density, 0.5);
        // 副屏显示: a secondary screen shows this app's name (SecondaryScreenPresentation mode 0).
        ShadowDisplayManager.addDisplay("w400dp-h300dp");
        click(manage, R.id.v_btn_screen);
        DualScreenDialog screens = latest();
        tap(screens, 0);
        assertEquals("应用管理", ((android.widget.TextView) screens.presentation.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0)).getText().toString());
        click(manage, R.id.v_btn_perm);
        assertTrue(latest() instanceof PermissionDialog);
        // Opening the permission dialog dismisses the manage menu.
        assertFalse(manage.isShowing());

        // 选择桌面 starts the picked home screen.
        more(apps, dialogs + 1);
        choose(((AppSelectHomeDialog) latest()).adapter, 0);
        Intent started = shadowOf(apps).getNextStartedActivity();
        assertEquals("com.demo.home.Launcher", started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));

        // An app's 提取应用 asks about odex (no classes.dex), then copies the apk into Download.
        choose(apps.typeAdapter, 1);
        // Choosing type 1 makes the app list load, which happens asynchronously, so the test waits
        // until com.ex appears.
        await(() -> apps.appAdapter.items.stream().anyMatch(app -> app.pack.equals("com.ex")));
        choose(apps.appAdapter, apps.appAdapter.items.stream().map(app -> app.pack).toList().indexOf("com.ex"));
        // Entry 3 of the app's menu is 提取应用.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ExtractItemHost host = latest();
        tap(host, 0);
        await(() -> latest() instanceof ConfirmDialog);
        click(latest(), R.id.v_btn_ok);
        await(() -> !host.isShowing());
        // The copy in Download is named after the app's label and must have the same length as the
        // source apk.
        assertEquals(apk.length(), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ex.apk").length());
    }
}
