package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.view.View;

import app.ui.AppPermDialog;

import com.weltatro.appmanage.db.AppBean;

import java.util.List;
import java.util.function.BooleanSupplier;

import n7.AppEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppsTest {

    public static void install(String pack, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs main-thread posts until the background list load has arrived. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> packs(List<AppBean> apps) {
        return apps.stream().map(app -> app.pack).toList();
    }

    @Before
    public void setUp() {
        install("com.demo.user", "用户甲", false);
        install("com.demo.other", "用户乙", false);
        install("com.demo.sys", "系统丙", true);
    }

    @Test
    public void tabsSearchAndAppEvents() throws Exception {
        ActivityApps screen = Robolectric.buildActivity(ActivityApps.class).setup().get();
        assertTrue(!screen.isFinishing());
        assertEquals(9, screen.typeAdapter.size());
        assertTrue(screen.typeAdapter.getItem(2).selected);
        // "个人应用" lists the user apps only.
        await(() -> packs(screen.appAdapter.items).contains("com.demo.user"));
        assertTrue(!packs(screen.appAdapter.items).contains("com.demo.sys"));

        // The "系统应用" tab lists the system app.
        screen.typeAdapter.onItemClickListener.onItemClick(screen.typeAdapter, null, 3);
        await(() -> packs(screen.appAdapter.items).contains("com.demo.sys"));
        assertTrue(screen.typeAdapter.getItem(3).selected);
        assertTrue(!packs(screen.appAdapter.items).contains("com.demo.user"));

        // "搜索" shows the field; typed text lists the matching apps.
        screen.typeAdapter.onItemClickListener.onItemClick(screen.typeAdapter, null, 0);
        assertEquals(View.VISIBLE, screen.searchEdit.getVisibility());
        screen.searchEdit.setText("乙");
        await(() -> packs(screen.appAdapter.items).equals(List.of("com.demo.other")));

        // AppEvent 12 reloads the selected tab; 11 removes that package's cell.
        screen.typeAdapter.onItemClickListener.onItemClick(screen.typeAdapter, null, 2);
        await(() -> packs(screen.appAdapter.items).containsAll(List.of("com.demo.user", "com.demo.other")));
        int before = screen.appAdapter.size();
        EventBus.getDefault().post(new AppEvent(11, "com.demo.user"));
        assertEquals(before - 1, screen.appAdapter.size());
        assertTrue(!packs(screen.appAdapter.items).contains("com.demo.user"));
        install("com.demo.third", "用户丁", false);
        EventBus.getDefault().post(new AppEvent(12, null));
        await(() -> packs(screen.appAdapter.items).contains("com.demo.third"));

        // An app click opens that app's actions; 更多 opens the menu of the other screens.
        int at = packs(screen.appAdapter.items).indexOf("com.demo.other");
        screen.appAdapter.onItemClickListener.onItemClick(screen.appAdapter, null, at);
        assertEquals("用户乙", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        screen.findViewById(com.yunpantv.app.R.id.v_btn_more).performClick();
        assertEquals("应用权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());

        screen.findViewById(com.yunpantv.app.R.id.v_btn_return).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionsScreenListsFiveTabs() throws Exception {
        var controller = Robolectric.buildActivity(ActivityAppsPermissions.class).setup();
        ActivityAppsPermissions screen = controller.get();
        assertEquals(5, screen.typeAdapter.size());
        await(() -> packs(screen.appAdapter.items).contains("com.demo.user"));
        screen.typeAdapter.onItemClickListener.onItemClick(screen.typeAdapter, null, 1);
        await(() -> screen.appAdapter.size() >= 3);

        // An app click lists its runtime permissions, marked granted or not.
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(camera);
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.demo.user", 0);
        info.requestedPermissions = new String[]{"android.permission.CAMERA", "android.permission.INTERNET"};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED, 0};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        int at = packs(screen.appAdapter.items).indexOf("com.demo.user");
        screen.appAdapter.onItemClickListener.onItemClick(screen.appAdapter, null, at);
        AppPermDialog dialog = (AppPermDialog) ShadowDialog.getLatestDialog();
        await(() -> dialog.adapter.size() == 1);
        assertEquals(com.yunpantv.app.R.drawable.tp_check1, dialog.adapter.getItem(0).icon);
        dialog.dismiss();
        controller.pause().stop().destroy();
    }
}
