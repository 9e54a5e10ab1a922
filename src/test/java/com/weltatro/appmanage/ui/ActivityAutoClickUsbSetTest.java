/*
 * Checks that the USB app picker lists only apps with an activity that handles
 * USB_DEVICE_ATTACHED. Clicking a cell toggles the app's label in the comma-wrapped
 * AppConfig.autoClickUsbApps string, and the check row stores the boot-start flag. A fresh
 * AppConfig and a new screen then read both back. Last, accessibility nodes shaped like the system
 * USB permission dialog are fed to AccService, which must click its confirm button only for a
 * picked app. The steps depend on their order, because the later restart and dialog checks read
 * what the earlier clicks stored.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adapters.AppItem;
import android.content.*;
import android.hardware.usb.UsbManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import app.Robo;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** The USB apps grid and the boot-start flag, stored and shown again. */
public class ActivityAutoClickUsbSetTest extends Robo {

    @Test
    public void listsUsbAppsTogglesPicksAndBootFlag() {
        // Both apps are installed, but only com.usb.cam gets an activity with a USB-attached
        // intent filter, so the grid below is expected to hold exactly one item.
        install("com.usb.cam", "USB相机", 0);
        install("com.other", "其它", 0);
        ComponentName camera = new ComponentName("com.usb.cam", "com.usb.cam.Main");
        ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        pm.addIntentFilterForActivity(camera, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));

        ActivityAutoClickUsbSet screen = start(ActivityAutoClickUsbSet.class);
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("USB相机", ((AppItem) screen.adapter.getItem(0)).name);
        // A cell click adds the app to the picked set and marks it; a second click takes it out.
        row(screen, R.id.v_list_app, 0).performClick();
        idle();
        // The stored list holds the label rather than the package name, and each entry is wrapped
        // in commas, so one pick gives ",USB相机,".
        assertEquals(",USB相机,", AppConfig.instance.autoClickUsbApps);
        // A picked cell shows its name prefixed with a check mark.
        assertEquals("✔ USB相机", text(row(screen, R.id.v_list_app, 0), R.id.v_name));
        row(screen, R.id.v_list_app, 0).performClick();
        // Taking the only entry out leaves the lone "," separator rather than an empty string.
        assertEquals(",", AppConfig.instance.autoClickUsbApps);

        // The check row flips and stores the boot-start flag (SettingsClickListener case 25).
        click(screen, R.id.v_btn_check);
        assertTrue(AppConfig.instance.usbAuthorizedBootStart);
        assertEquals(R.drawable.tp_check1, shadowOf(((ImageView) view(screen, R.id.v_btn_check_ico)).getDrawable()).getCreatedFromResId());
        // This third click picks the app again before the restart, which the selected check and
        // the dialog check below rely on.
        row(screen, R.id.v_list_app, 0).performClick();

        // A fresh settings object and screen show what was stored.
        AppConfig.instance = new AppConfig(screen);
        assertTrue(AppConfig.instance.usbAuthorizedBootStart);
        ActivityAutoClickUsbSet again = start(ActivityAutoClickUsbSet.class);
        assertTrue(((AppItem) again.adapter.getItem(0)).selected);
        click(again, R.id.v_btn_return);
        assertTrue(again.isFinishing());

        // AccService confirms the system's USB permission dialog that names a picked app, and no other.
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), usbDialog("USB相机"));
        assertEquals(List.of(), usbDialog("其它"));
    }

    /** The actions AccService performs on the 确定 button of a USB permission dialog that names app. */
    private static List<Integer> usbDialog(String app) {
        // The root holds the message node, whose text quotes the app name, and the 確定 button. The
        // result lists the actions performed on the button, so an empty list means the service
        // left the dialog alone.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(), message = AccessibilityNodeInfo.obtain(), yes = AccessibilityNodeInfo.obtain();
        message.setText("允许“" + app + "”访问该USB设备吗？");
        yes.setText("确定");
        shadowOf(root).addChild(message);
        shadowOf(root).addChild(yes);
        // The package and class passed to front are those of the system UI's USB permission
        // activity, so the tree is presented as that dialog.
        front("com.android.systemui", "com.android.systemui.usb.UsbPermissionActivity", root);
        return shadowOf(yes).getPerformedActions();
    }
}
