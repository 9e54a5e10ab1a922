package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import adapters.AppItem;

import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityAutoClickUsbSetTest {

    @Test
    public void listsUsbAppsTogglesPicksAndBootFlag() {
        // One installed app declares USB_DEVICE_ATTACHED, another does not.
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pack : new String[]{"com.usb.cam", "com.other"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pack;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pack;
            info.applicationInfo.nonLocalizedLabel = pack.equals("com.usb.cam") ? "USB相机" : "其它";
            pm.installPackage(info);
        }
        ComponentName camera = new ComponentName("com.usb.cam", "com.usb.cam.Main");
        pm.addActivityIfNotPresent(camera);
        pm.addIntentFilterForActivity(camera, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));

        ActivityAutoClickUsbSet screen = Robolectric.buildActivity(ActivityAutoClickUsbSet.class).setup().get();
        assertEquals(1, screen.adapter.getItemCount());
        AppItem item = (AppItem) screen.adapter.getItem(0);
        assertEquals("USB相机", item.name);
        assertFalse(item.selected);

        // A cell click adds the app to the picked set and marks it; a second click takes it out.
        RecyclerView grid = screen.findViewById(R.id.v_list_app);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(",USB相机,", AppConfig.instance.autoClickUsbApps);
        TextView name = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.v_name);
        assertEquals("✔ USB相机", name.getText().toString());
        grid.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(",", AppConfig.instance.autoClickUsbApps);

        // The check row flips and stores the boot-start flag (SettingsClickListener case 25).
        assertFalse(AppConfig.instance.usbAuthorizedBootStart);
        screen.findViewById(R.id.v_btn_check).performClick();
        assertTrue(AppConfig.instance.usbAuthorizedBootStart);
        assertEquals(R.drawable.tp_check1, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.v_btn_check_ico)).getDrawable()).getCreatedFromResId());
        grid.getLayoutManager().findViewByPosition(0).performClick();

        // A fresh settings object and screen show what was stored.
        AppConfig.instance = new AppConfig(app);
        assertTrue(AppConfig.instance.usbAuthorizedBootStart);
        ActivityAutoClickUsbSet again = Robolectric.buildActivity(ActivityAutoClickUsbSet.class).setup().get();
        assertTrue(((AppItem) again.adapter.getItem(0)).selected);
        again.findViewById(R.id.v_btn_return).performClick();
        assertTrue(again.isFinishing());
    }
}
