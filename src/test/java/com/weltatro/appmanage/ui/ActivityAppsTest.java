/*
 * Tests ActivityApps and ActivityAppsPermissions against three fake packages installed before each
 * test: two user apps and one system app. The app list loads asynchronously, so every change of
 * tab, search text or package broadcast is followed by an await on the adapter's packs. One test
 * follows the last item of the 更多 menu through a ConfirmDialog that downloads from a file: URL and
 * then starts an installer. Another opens the permissions screen and the permission dialog for a
 * single app.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.*;
import android.view.View;
import app.Robo;
import android.app.AlertDialog;
import android.content.Intent;
import app.ui.AppPermDialog;
import app.ui.ConfirmDialog;
import com.weltatro.appmanage.util.AppConfig;
import java.io.File;
import java.nio.file.Files;
import com.weltatro.appmanage.db.AppBean;
import com.yunpantv.app.R;
import java.util.List;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** ActivityApps and ActivityAppsPermissions: the app lists, their tabs, search, bus events and clicks. */
public class ActivityAppsTest extends Robo {

    /**
     * Maps rows to their package names for the membership checks.
     */
    static List<String> packs(List<AppBean> apps) {
        return apps.stream().map(app -> app.pack).toList();
    }

    /** Whether the manifest asks for these permissions. */
    static boolean declared(android.content.Context context, String... names) throws Exception {
        // Reads the permissions this app requests from its own package info.
        List<String> asked = List.of(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Every name must be requested, with the android.permission. prefix added before matching.
        return java.util.Arrays.stream(names).allMatch(name -> asked.contains("android.permission." + name));
    }

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the same three packages installed.
        install("com.demo.user", "用户甲", 0);
        install("com.demo.other", "用户乙", 0);
        install("com.demo.sys", "系统丙", ApplicationInfo.FLAG_SYSTEM);
    }

    @Test
    public void tabsSearchAndAppEvents() throws Exception {
        ActivityApps screen = start(ActivityApps.class);
        // Nine tabs, with tab 2 selected at the start.
        assertEquals(9, screen.typeAdapter.size());
        assertTrue(screen.typeAdapter.getItem(2).selected);
        // "个人应用" lists the user apps only; "系统应用" the system app.
        await(() -> packs(screen.appAdapter.items).contains("com.demo.user"));
        assertFalse(packs(screen.appAdapter.items).contains("com.demo.sys"));
        choose(screen.typeAdapter, 3);
        await(() -> packs(screen.appAdapter.items).contains("com.demo.sys"));
        assertTrue(screen.typeAdapter.getItem(3).selected);
        assertFalse(packs(screen.appAdapter.items).contains("com.demo.user"));

        // "搜索" shows the field; typed text lists the matching apps.
        choose(screen.typeAdapter, 0);
        assertEquals(View.VISIBLE, screen.searchEdit.getVisibility());
        // The search matches labels; 乙 matches only com.demo.other.
        screen.searchEdit.setText("乙");
        await(() -> packs(screen.appAdapter.items).equals(List.of("com.demo.other")));

        // A removal reaches the bus as AppEvent 11 and drops that package's cell; an install (12) reloads the selected tab.
        choose(screen.typeAdapter, 2);
        await(() -> packs(screen.appAdapter.items).containsAll(List.of("com.demo.user", "com.demo.other")));
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.demo.user")));
        await(() -> !packs(screen.appAdapter.items).contains("com.demo.user"));
        // The package is installed in the shadow before the broadcast, so the reload can find it.
        install("com.demo.third", "用户丁", 0);
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.demo.third")));
        await(() -> packs(screen.appAdapter.items).contains("com.demo.third"));

        // An app click opens that app's actions; 卸载应用 goes to the uninstaller, which (like seeing
        // every app) the app must ask for. 更多 opens the menu of the other screens.
        choose(screen.appAdapter, packs(screen.appAdapter.items).indexOf("com.demo.other"));
        assertEquals("用户乙", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 2 of the app's action dialog starts ACTION_DELETE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(Intent.ACTION_DELETE, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(declared(screen, "QUERY_ALL_PACKAGES", "REQUEST_DELETE_PACKAGES"));
        click(screen, R.id.v_btn_more);
        // The 更多 click shows a menu whose first item is checked here.
        assertEquals("应用权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        click(screen, R.id.v_btn_return);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreMenuUpdateDownloadsTheSettingsApkAndOpensTheInstaller() throws Exception {
        File apk = File.createTempFile("new", ".apk");
        // 5000 zero bytes give a size that can be compared after the download.
        Files.write(apk.toPath(), new byte[5000]);
        // updateUrl points at a local file: URL, so the download reads the temp file.
        AppConfig.instance.updateUrl = apk.toURI().toString();
        ActivityApps screen = start(ActivityApps.class);
        click(screen, R.id.v_btn_more);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The last item of the 更多 menu starts the update.
        shadowOf(menu).clickOnItem(shadowOf(menu).getItems().length - 1);
        ConfirmDialog update = latest();
        click(update, R.id.v_btn_ok);
        // The dialog closes once the download ends, after the click returns.
        await(() -> !update.isShowing());
        Intent install = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The copy at downloadPath has the same 5000 bytes.
        assertEquals(5000, new File(update.downloadPath).length());
        click(screen, R.id.v_btn_return);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionsScreenListsFiveTabs() throws Exception {
        // The controller is kept so that the screen can be torn down at the end.
        var controller = Robolectric.buildActivity(ActivityAppsPermissions.class).setup();
        ActivityAppsPermissions screen = controller.get();
        assertEquals(5, screen.typeAdapter.size());
        await(() -> packs(screen.appAdapter.items).contains("com.demo.user"));
        choose(screen.typeAdapter, 1);
        // Tab 1 waits until at least the three installed apps are listed.
        await(() -> screen.appAdapter.size() >= 3);

        // An app click lists its runtime permissions, marked granted or not.
        PackageInfo info = install("com.demo.user", "用户甲", 0);
        info.requestedPermissions = new String[]{dangerous("android.permission.CAMERA"), "android.permission.INTERNET"};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED, 0};
        choose(screen.appAdapter, packs(screen.appAdapter.items).indexOf("com.demo.user"));
        AppPermDialog dialog = latest();
        // Only one row appears, so INTERNET is not listed; CAMERA's granted flag shows as
        // tp_check1.
        await(() -> dialog.adapter.size() == 1);
        assertEquals(R.drawable.tp_check1, dialog.adapter.getItem(0).icon);
        dialog.dismiss();
        // Pause, stop and destroy take the screen through the rest of its lifecycle before the
        // test ends.
        controller.pause().stop().destroy();
    }
}
